/*
 * Serializable payment outcome: the package detail id, an int status and five text fields.
 */
package ir.talneto.gajino.model.data.dto;

import java.io.Serializable;

public class PaymentResponse implements Serializable {
    public long packageDetailId;
    public int status;
    public String orderId;
    public String rrn;
    public String terminalNo;
    public String hashCardNumber;
    public String tspToken;
}
