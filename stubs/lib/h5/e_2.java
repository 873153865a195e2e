/* Part of the ZarinPal payment stand-in (see f_2): one payment request. */
package h5;

public class e_2 {
    /** merchant id */
    public String a;
    /** amount */
    public int b;
    /** payer's mobile */
    public String c;
    /** description */
    public String d;
    /** callback URL */
    public String e;
    /** payer's email */
    public String f;
    /** auto-verify */
    public boolean g;
}
