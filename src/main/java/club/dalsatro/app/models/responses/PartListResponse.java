/*
 * Response whose data field is a list of parts.
 */
package club.dalsatro.app.models.responses;

import club.dalsatro.app.models.objects.Part;

import java.util.List;

public class PartListResponse extends ApiResponse<List<Part>> {
}
