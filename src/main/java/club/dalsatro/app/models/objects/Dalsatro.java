/*
 * Record of one item, filled by Gson from JSON. toString gives name, which is what list adapters
 * show.
 */
package club.dalsatro.app.models.objects;

import java.util.Map;

public class Dalsatro {
    public String id;
    public String name;
    public String description;
    public int category;
    public String tags;
    public String image;
    public String thumbnail;
    public Map<String, String> extras;

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        return name;
    }
}
