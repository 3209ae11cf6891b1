/*
 * Unchecked exception carrying an error type, message and details; the message also goes to
 * RuntimeException, so getMessage returns it.
 */
package com.auth.oauth.error;

@SuppressWarnings("serial")
public class AuthException extends RuntimeException {

    private String errorType;
    private String message;
    private String details;

    public AuthException(String errorType, String message, String details) {
        super(message);
        this.errorType = errorType;
        this.message = message;
        this.details = details;
    }

}
