/*
 * Serializable user record; starCount is boxed, so it may be null.
 */
package ir.talneto.gajino.model.data.dto;

import java.io.Serializable;

public class User implements Serializable {
    public String mobileNumber;
    public Integer starCount;
}
