/*
 * Stand-in for FreeJ2ME's javax.microedition.rms.RecordStoreNotFoundException (MIDP): the named record store does not exist.
 */
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {
    public RecordStoreNotFoundException(String message) {
        super(message);
    }
}
