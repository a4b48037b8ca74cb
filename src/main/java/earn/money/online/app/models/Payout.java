/*
 * Holds one payout request for the payout list, with every field a string, so no amount or date is
 * parsed or checked here. The list shows the amount behind a "$" and the not-paid date as "-".
 */
package earn.money.online.app.models;

public class Payout {
    private String amount, status, requestDate, payoutDate;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    /** "yyyy-MM-dd HH:mm:ss", or "0000-00-00 00:00:00" while not paid. */
    public String getPayoutDate() {
        return payoutDate;
    }

    public void setPayoutDate(String payoutDate) {
        this.payoutDate = payoutDate;
    }
}
