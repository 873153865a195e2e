package app.billing;

/** A finished purchase: the token that the backend verifies. */
public class PurchaseInfo {
    public final String token;

    public PurchaseInfo(String token) {
        this.token = token;
    }
}
