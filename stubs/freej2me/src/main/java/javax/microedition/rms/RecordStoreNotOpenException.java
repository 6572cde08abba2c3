/*
 * Stand-in for FreeJ2ME's javax.microedition.rms.RecordStoreNotOpenException (MIDP): the record store is closed.
 */
package javax.microedition.rms;

public class RecordStoreNotOpenException extends RecordStoreException {
    public RecordStoreNotOpenException(String message) {
        super(message);
    }
}
