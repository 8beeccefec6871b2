/*
 * Pack record filled by Gson: an int id and a list of strings.
 */
package club.dalsatro.app.models.objects;

import java.util.List;

public class Pack {
    public int id;
    public List<String> parts;
}
