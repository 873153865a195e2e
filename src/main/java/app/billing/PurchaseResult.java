package app.billing;

/** The store's answer: 0 is success, anything else a failure. */
public class PurchaseResult {
    public final int responseCode;

    public PurchaseResult(int responseCode) {
        this.responseCode = responseCode;
    }
}
