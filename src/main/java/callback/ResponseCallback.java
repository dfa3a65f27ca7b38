/*
 * Exactly one of result and e is non-null, and requestCode echoes the caller's.
 */
package callback;

/**
 * Receives one answer of HttpManager on the main thread: the body, or the exception.
 */
public interface ResponseCallback {
    void onResponse(int requestCode, String result, Exception e);
}
