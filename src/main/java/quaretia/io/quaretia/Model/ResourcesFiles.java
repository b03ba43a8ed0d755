package quaretia.io.quaretia.Model;

/** One resource file of a topic, as the server stores it. */
public class ResourcesFiles {
    /**
     * Both fields have getters only and no initial value, so each is null unless set when the
     * object is read.
     */
    private String filePath;
    private String fileType;

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }
}
