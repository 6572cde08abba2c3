/*
 * Stand-in for FreeJ2ME's javax.microedition.rms.InvalidRecordIDException (MIDP): no record has the given id.
 */
package javax.microedition.rms;

public class InvalidRecordIDException extends RecordStoreException {
    public InvalidRecordIDException(String message) {
        super(message);
    }
}
