package cn.com.johnson.lib.interfaces;

/**
 * Raised by the API layer when a request cannot be answered (no connection, HTTP error, unreadable
 * reply). It is an Error, not an Exception, so calls that declare nothing may throw it and callers
 * catch it beside, and after, their Exception handlers.
 */
public class ExError extends Error {

    public ExError(String message, Throwable cause) {
        super(message, cause);
    }
}
