/*
 * Serializable package record: id, title, base price and final price.
 */
package ir.talneto.gajino.model.data.dto;

import java.io.Serializable;

public class Package implements Serializable {
    public long id;
    public String packageTitle;
    public long basePrice;
    public long finalPrice;
}
