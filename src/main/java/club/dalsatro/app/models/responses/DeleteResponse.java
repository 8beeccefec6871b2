/*
 * Response whose data field is a single string.
 */
package club.dalsatro.app.models.responses;

public class DeleteResponse extends ApiResponse<String> {
}
