/*
 * Response whose data field is one Part.
 */
package club.dalsatro.app.models.responses;

import club.dalsatro.app.models.objects.Part;

public class PartResponse extends ApiResponse<Part> {
}
