package quaretia.io.quaretia;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push messages that the app's server sends to the device token registered at login,
 * and keeps each in the notification history that the Notifications tab lists.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // the message's data carries the history's columns under their own names, dtime as "yyyy-MM-dd HH:mm"
        Map<String, String> data = remoteMessage.getData();
        // Each key is read with Map.get, so a key absent from the message's data stores null in
        // that column rather than failing.
        new DBHelper(this).insertrec(data.get("title"), data.get("body"), data.get("user_id"),
                data.get("image_url"), data.get("tag"), data.get("dtime"));
    }
}
