/*
 * Holds the two cells of one row, column A and column B, as text with getters only.
 */
package quaretia.io.quaretia.Model;


public class OnlineQues {
    private String columnA;
    private String columnB;

    public String getColumnA() {
        return columnA;
    }

    public String getColumnB() {
        return columnB;
    }
}
