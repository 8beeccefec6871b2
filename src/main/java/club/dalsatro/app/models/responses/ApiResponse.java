/*
 * Shared reply shape: Gson fills data from the JSON "data" field.
 */
package club.dalsatro.app.models.responses;

public class ApiResponse<T> {
    public T data;
}
