/*
 * Copies what a content Uri points at into a file in the app's cache directory, named after the
 * provider's display name, or after the Uri's last path segment when no name is available.
 */
package quaretia.io.quaretia.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** Copies what a content Uri points at into the cache, under its own name (so its extension stays). */
    public static File from(Context context, Uri uri) throws IOException {
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // The display name is used only if the query returned a cursor with a first row and
            // that column; otherwise the last path segment is kept.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        }
        // Only the part after the last separator is kept, so a name such as "a/b.pdf" becomes
        // "b.pdf" in the cache; a file already there under that name is overwritten.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The output file has already been opened and created by this point, even when the
            // input cannot be opened.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
