/*
 * Names one attached file and its path, with getters only; it is Serializable so it can sit inside
 * HomeWorkDetails.
 */
package quaretia.io.quaretia.Model;

import java.io.Serializable;

public class HomeWorkFilesDetail implements Serializable {
    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
