package org.recompile.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Record stores persist in files under the platform's data path, as the game's Tool uses them. */
public class RecordStoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordsSurviveReopeningAndDeletion() throws Exception {
        MobilePlatform p = new MobilePlatform(120, 160);
        p.dataPath = tmp.getRoot().getPath() + File.separator;
        Mobile.setPlatform(p, () -> { });
        assertNull(RecordStore.listRecordStores());

        RecordStore rs = RecordStore.openRecordStore("pvalogin:nick", true);
        assertEquals(1, rs.addRecord("acc1".getBytes(), 0, 4));
        rs.closeRecordStore();

        // A later session: the store comes back from its file.
        rs = RecordStore.openRecordStore("pvalogin:nick", false);
        assertEquals(1, rs.getNumRecords());
        assertArrayEquals("acc1".getBytes(), rs.getRecord(1));
        rs.setRecord(1, "xxacc22".getBytes(), 2, 5);
        rs.closeRecordStore();
        rs = RecordStore.openRecordStore("pvalogin:nick", false);
        assertArrayEquals("acc22".getBytes(), rs.getRecord(1));
        rs.closeRecordStore();

        assertEquals(Arrays.asList("pvalogin:nick"), Arrays.asList(RecordStore.listRecordStores()));
        assertTrue(new File(tmp.getRoot(), "rms").isDirectory());
        RecordStore.deleteRecordStore("pvalogin:nick");
        try {
            RecordStore.openRecordStore("pvalogin:nick", false);
            fail("deleted store opened");
        } catch (RecordStoreNotFoundException expected) {
            assertNull(RecordStore.listRecordStores());
        }
    }
}
