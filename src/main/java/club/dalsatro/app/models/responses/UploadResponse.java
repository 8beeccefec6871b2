/*
 * Response whose data field is one Dalsatro item.
 */
package club.dalsatro.app.models.responses;

import club.dalsatro.app.models.objects.Dalsatro;

public class UploadResponse extends ApiResponse<Dalsatro> {
}
