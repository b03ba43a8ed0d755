package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Fees (school-portal.example): a section's fee report, a receipt, and a student's fee categories,
 * all worked out from the fee records ("studentFees": a student's categories with their amounts
 * and discounts) and the receipts ("feeReceipts": what was paid, when and how).
 */
class FeeCalls {

    static void register() {
        StandInServer.on("school-portal.example", "/getSectionFeeReport", FeeCalls::sectionReport);
        StandInServer.on("school-portal.example", "/getFeeReceiptDetails", FeeCalls::receipt);
        StandInServer.on("school-portal.example", "/getStudentFeeDetails", FeeCalls::studentFees);
    }

    /** One row per student of the section: total, discount, net, paid, due and the receipt ids. */
    private static Object sectionReport(Request request) {
        JsonArray rows = new JsonArray();
        for (JsonObject student : StandInServer.data().where("students", "classCourseSectionId", request.param("sectionId"))) {
            String studentId = Data.str(student, "studentId");
            List<JsonObject> fees = StandInServer.data().where("studentFees", "studentId", studentId);
            int total = sum(fees, "amount");
            int discount = sum(fees, "discount");
            List<JsonObject> receipts = StandInServer.data().where("feeReceipts", "studentId", studentId);
            int paid = sum(receipts, "amount");
            JsonArray ids = new JsonArray();
            receipts.forEach(r -> ids.add(r.get("receiptId")));
            if (ids.size() == 0) {
                ids.add(0); // the app reads a first id of 0 as "no receipts"
            }
            JsonObject row = new JsonObject();
            row.add("studentName", student.get("studentName"));
            row.addProperty("totalAmount", total);
            row.addProperty("discount", discount);
            row.addProperty("netAmount", total - discount);
            row.addProperty("paidAmount", paid);
            row.addProperty("dueAmount", total - discount - paid);
            row.add("receiptIds", ids);
            rows.add(row);
        }
        JsonObject answer = StandInServer.ok();
        answer.add("feeReportDetails", rows);
        return answer;
    }

    /**
     * A receipt of the branch: who paid, how much, and the student's fees around it (the total,
     * the payable after discounts, what was due before this payment and what is due after it).
     */
    private static Object receipt(Request request) {
        JsonObject receipt = StandInServer.data().find("feeReceipts", "receiptId", request.param("receiptId"));
        String studentId = Data.str(receipt, "studentId");
        JsonObject student = StandInServer.data().find("students", "studentId", studentId);
        JsonObject branch = StandInServer.data().find("branches", "branchId", Data.str(receipt, "branchId"));
        List<JsonObject> fees = StandInServer.data().where("studentFees", "studentId", studentId);
        int total = sum(fees, "amount");
        int payable = total - sum(fees, "discount");
        int paidBefore = 0;
        for (JsonObject r : StandInServer.data().where("feeReceipts", "studentId", studentId)) {
            if (Data.str(r, "receiptDate").compareTo(Data.str(receipt, "receiptDate")) < 0) {
                paidBefore += r.get("amount").getAsInt();
            }
        }
        int paid = receipt.get("amount").getAsInt();
        JsonObject details = new JsonObject();
        details.add("receiptId", receipt.get("receiptId"));
        details.addProperty("studentId", studentId);
        details.add("billingName", branch.get("branchName"));
        details.add("billingAddress", branch.get("address"));
        if (branch.has("logo")) {
            details.add("billingLogo", branch.get("logo"));
        }
        for (String field : new String[]{"studentName", "fatherName", "sectionName", "className"}) {
            details.add(field, student.get(field));
        }
        details.add("receiptDate", receipt.get("receiptDate"));
        details.add("transactionType", receipt.get("transactionType"));
        details.addProperty("totalAmount", total);
        details.addProperty("payableAmount", payable);
        details.addProperty("totalDueAmount", payable - paidBefore);
        details.addProperty("paidAmount", paid);
        details.addProperty("dueAmount", payable - paidBefore - paid);
        JsonObject answer = StandInServer.ok();
        answer.add("feeReceiptDetailsObj", details);
        return answer;
    }

    /** The student's fee categories and their amounts. */
    private static Object studentFees(Request request) {
        JsonArray rows = new JsonArray();
        for (JsonObject fee : StandInServer.data().where("studentFees", "studentId", request.param("studentId"))) {
            JsonObject row = new JsonObject();
            row.add("feeCategoryName", fee.get("feeCategoryName"));
            row.addProperty("amount", Data.str(fee, "amount"));
            rows.add(row);
        }
        JsonObject answer = StandInServer.ok();
        answer.add("studentFeeDetailsArray", rows);
        return answer;
    }

    private static int sum(List<JsonObject> records, String field) {
        int sum = 0;
        for (JsonObject record : records) {
            sum += record.get(field).getAsInt();
        }
        return sum;
    }
}
