/*
 * Unchecked error that BaseModule throws when a module supplies no integration-point view.
 */
package com.syvavia.integration;

public class NotImplementedException extends UnsupportedOperationException {

    public NotImplementedException(String message) {
        super(message);
    }

}
