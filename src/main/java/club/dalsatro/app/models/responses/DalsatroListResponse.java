/*
 * Response whose data field is a list of Dalsatro items.
 */
package club.dalsatro.app.models.responses;

import club.dalsatro.app.models.objects.Dalsatro;

import java.util.List;

public class DalsatroListResponse extends ApiResponse<List<Dalsatro>> {
}
