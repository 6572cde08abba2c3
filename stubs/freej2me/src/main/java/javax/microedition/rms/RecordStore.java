/*
 * Stand-in for FreeJ2ME's javax.microedition.rms.RecordStore (MIDP): a named list of byte records
 * with ids from 1, kept in one file per store, <dataPath>rms/<name>.rms, rewritten on each change.
 * Opening a store that is already open gives the same instance; it closes when each open is
 * matched by a close. Not the real FreeJ2ME.
 */
package javax.microedition.rms;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.recompile.mobile.Mobile;
import org.recompile.mobile.MobilePlatform;

/**
 * Unlike MIDP's RecordStore, this stub has no deleteRecord, getNextRecordID, enumerateRecords,
 * record listeners, version or last-modified time, so a store keeps only its records and the next
 * id.
 */
public class RecordStore {
    private static final String SUFFIX = ".rms";
    private static final Map<String, RecordStore> OPEN = new HashMap<>();

    private final String name;
    private final File file;
    private final Map<Integer, byte[]> records = new LinkedHashMap<>();
    private int nextId = 1;
    private int openCount;

    private RecordStore(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
            throws RecordStoreException {
        if (recordStoreName == null || recordStoreName.isEmpty() || recordStoreName.length() > 32) {
            throw new IllegalArgumentException("record store name \"" + recordStoreName + "\"");
        }
        synchronized (OPEN) {
            RecordStore rs = OPEN.get(recordStoreName);
            if (rs == null) {
                File f = fileOf(recordStoreName);
                rs = new RecordStore(recordStoreName, f);
                if (f.isFile()) {
                    rs.readFile();
                } else if (createIfNecessary) {
                    rs.writeFile();
                } else {
                    throw new RecordStoreNotFoundException(recordStoreName);
                }
                OPEN.put(recordStoreName, rs);
            }
            rs.openCount++;
            return rs;
        }
    }

    public void closeRecordStore() throws RecordStoreException {
        synchronized (OPEN) {
            if (openCount == 0) {
                throw new RecordStoreNotOpenException(name);
            }
            if (--openCount == 0) {
                OPEN.remove(name);
            }
        }
    }

    public static void deleteRecordStore(String recordStoreName) throws RecordStoreException {
        synchronized (OPEN) {
            if (OPEN.containsKey(recordStoreName)) {
                throw new RecordStoreException("record store is open: " + recordStoreName);
            }
            File f = fileOf(recordStoreName);
            if (!f.isFile()) {
                throw new RecordStoreNotFoundException(recordStoreName);
            }
            if (!f.delete()) {
                throw new RecordStoreException("cannot delete " + f);
            }
        }
    }

    /** Names of the stores of this game, or null when there are none (as MIDP says). */
    public static String[] listRecordStores() {
        File[] files = dir().listFiles((d, n) -> n.endsWith(SUFFIX));
        List<String> names = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                String n = f.getName();
                names.add(decode(n.substring(0, n.length() - SUFFIX.length())));
            }
        }
        return names.isEmpty() ? null : names.toArray(new String[0]);
    }

    public synchronized int getNumRecords() throws RecordStoreNotOpenException {
        ensureOpen();
        return records.size();
    }

    public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
        ensureOpen();
        int id = nextId++;
        records.put(id, copy(data, offset, numBytes));
        writeFile();
        return id;
    }

    public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes)
            throws RecordStoreException {
        ensureOpen();
        if (!records.containsKey(recordId)) {
            throw new InvalidRecordIDException("record " + recordId);
        }
        records.put(recordId, copy(newData, offset, numBytes));
        writeFile();
    }

    /** A copy of the record's bytes; null for a record with no data. */
    public synchronized byte[] getRecord(int recordId) throws RecordStoreException {
        ensureOpen();
        byte[] r = records.get(recordId);
        if (r == null) {
            throw new InvalidRecordIDException("record " + recordId);
        }
        return r.length == 0 ? null : r.clone();
    }

    private void ensureOpen() throws RecordStoreNotOpenException {
        synchronized (OPEN) {
            if (openCount == 0) {
                throw new RecordStoreNotOpenException(name);
            }
        }
    }

    private static byte[] copy(byte[] data, int offset, int numBytes) {
        byte[] r = new byte[numBytes];
        if (numBytes > 0) {
            System.arraycopy(data, offset, r, 0, numBytes);
        }
        return r;
    }

    private static File dir() {
        MobilePlatform p = Mobile.getPlatform();
        String base = p != null && p.dataPath != null && !p.dataPath.isEmpty() ? p.dataPath : ".";
        return new File(base, "rms");
    }

    private static File fileOf(String storeName) {
        return new File(dir(), encode(storeName) + SUFFIX);
    }

    /** Letters, digits, '-' and '_' stay; every other byte of the UTF-8 name becomes %XX. */
    private static String encode(String storeName) {
        StringBuilder sb = new StringBuilder();
        for (byte b : storeName.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xFF);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_') {
                sb.append(c);
            } else {
                sb.append('%').append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    private static String decode(String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < fileName.length(); i++) {
            char c = fileName.charAt(i);
            if (c == '%' && i + 2 < fileName.length()) {
                out.write(Integer.parseInt(fileName.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.write(c);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void readFile() throws RecordStoreException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file.toPath()))) {
            nextId = in.readInt();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                int id = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                records.put(id, data);
            }
        } catch (IOException e) {
            throw new RecordStoreException("cannot read " + file + ": " + e.getMessage());
        }
    }

    private void writeFile() throws RecordStoreException {
        try {
            File parent = file.getParentFile();
            parent.mkdirs();
            // Written beside the store, then moved over it, so a crash never leaves half a file.
            File tmp = new File(parent, file.getName() + ".tmp");
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(tmp.toPath()))) {
                out.writeInt(nextId);
                out.writeInt(records.size());
                for (Map.Entry<Integer, byte[]> e : records.entrySet()) {
                    out.writeInt(e.getKey());
                    out.writeInt(e.getValue().length);
                    out.write(e.getValue());
                }
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RecordStoreException("cannot write " + file + ": " + e.getMessage());
        }
    }
}
