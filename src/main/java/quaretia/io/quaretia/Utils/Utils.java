/*
 * Shows an alert with a title and message that cannot be dismissed by back or an outside touch.
 * Its only ways out are the negative button, which closes it, and the positive button, which opens
 * the device settings.
 */
package quaretia.io.quaretia.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class Utils {

    // the positive button opens the system settings, the negative one closes the dialog (every caller passes type 1)
    public void alertDialog(int type, final Context context, String title, String msg, String positive, String negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Needs an Activity context: starting an activity from a non-Activity context
                // without FLAG_ACTIVITY_NEW_TASK throws.
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        builder.create().show();
    }
}
