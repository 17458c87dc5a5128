/*
 * The outcome of a connection attempt: whether it succeeded, and why not.
 */
package com.sytaria.cyflex.cui;

public class StatusResponse {
    public String errorMessage;
    public boolean success;
}
