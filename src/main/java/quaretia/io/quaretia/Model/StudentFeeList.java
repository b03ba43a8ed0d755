/*
 * Holds one student's fee summary (total, discount, net, paid and due), all as strings, plus the
 * receipt ids as ints.
 */
package quaretia.io.quaretia.Model;

public class StudentFeeList {
    private String studentName;
    private String totalAmount;
    private String discount;
    private String netAmount;
    private String paidAmount;
    private String dueAmount;
    /**
     * Null until filled. getReceiptIds returns the array itself, so writing to it changes this
     * object.
     */
    private int[] receiptIds;

    public String getStudentName() {
        return studentName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public int[] getReceiptIds() {
        return receiptIds;
    }
}
