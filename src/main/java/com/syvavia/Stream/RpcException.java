/*
 * Checked exception whose message carries an RPC method and its error text.
 */
package com.syvavia.Stream;

public class RpcException extends Exception {
    public RpcException(String msg) {
        super(msg);
    }
}
