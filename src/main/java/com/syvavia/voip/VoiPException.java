/*
 * A checked exception that carries only a message string.
 */
package com.syvavia.voip;

public class VoiPException extends Exception {
    public VoiPException(String cause) {
        super(cause);
    }
}
