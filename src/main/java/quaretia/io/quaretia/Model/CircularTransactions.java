/*
 * Holds one circular entry, with its name, date, type and file path all as text and getters only.
 */
package quaretia.io.quaretia.Model;

public class CircularTransactions {
    private String transactionName;
    private String transactionDate;
    private String transactionType;
    private String filePath;

    public String getTransactionName() {
        return transactionName;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getFilePath() {
        return filePath;
    }
}
