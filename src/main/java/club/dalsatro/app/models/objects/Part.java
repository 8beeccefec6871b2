/*
 * Part record filled by Gson; both id and updated are kept as strings.
 */
package club.dalsatro.app.models.objects;

public class Part {
    public String id;
    public String updated;
}
