/*
 * Response whose data field is a list of packs.
 */
package club.dalsatro.app.models.responses;

import club.dalsatro.app.models.objects.Pack;

import java.util.List;

public class PacksResponse extends ApiResponse<List<Pack>> {
}
