/*
 * Holds a notification's title, body, time, image link and tag as strings, with getters only.
 */
package quaretia.io.quaretia;

import com.google.gson.annotations.SerializedName;

/** One stored notification, read from a row of DBHelper's notificationhistory table. */
public class NotoficationObj {
    private String title;
    private String body;
    private String dtime;
    /**
     * Gson uses the key image_url for this field, the same key MyFirebaseMessagingService reads
     * from the message data; renaming the Java field keeps that key.
     */
    @SerializedName("image_url")
    private String imageUrl;
    private String tag;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDtime() {
        return dtime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTag() {
        return tag;
    }
}
