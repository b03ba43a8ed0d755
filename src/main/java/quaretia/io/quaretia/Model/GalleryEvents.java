/*
 * Holds a gallery event's name, date and images as int values, all set once by the constructor.
 */
package quaretia.io.quaretia.Model;

public class GalleryEvents {
    private String name;
    private String date;
    private int[] images;

    public GalleryEvents(String name, String date, int[] images) {
        this.name = name;
        this.date = date;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public int[] getImages() {
        return images;
    }
}
