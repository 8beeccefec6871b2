/*
 * Response whose data field is one Pack.
 */
package club.dalsatro.app.models.responses;

import club.dalsatro.app.models.objects.Pack;

public class PackResponse extends ApiResponse<Pack> {
}
