/*
 * Stand-in for FreeJ2ME's javax.microedition.rms.RecordStoreException (MIDP): a record store operation failed.
 */
package javax.microedition.rms;

public class RecordStoreException extends Exception {
    public RecordStoreException(String message) {
        super(message);
    }
}
