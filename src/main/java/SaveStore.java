/*
 * Keeps a small set of text-encoded values in a MIDP record store, one value per record: two
 * strings in records 1 and 2 and four ints in records 3 to 6. The constructor opens the store and
 * pads it with '0' records when it has fewer than six. It then reads every value into memory.
 * Setters change the in-memory copy and mark it dirty, and flush writes back only dirty records.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

//存档
public class SaveStore {
    public static final int SLOT_NAME = 0;
    public static final int SLOT_CASE = 2;
    public static final int SLOT_STATS = 4;

    /**
     * Name of the record store opened, and created if absent, by every instance.
     */
    private static final String STORE_NAME = "mightswo";

    private static final int RECORD_COUNT = 6;

    public String[] names = new String[0];
    public int[] intValues = new int[0];
    private String[] strings = new String[2];
    public int[] stats = new int[4];
    /**
     * One flag per record: dirty[k] stands for record k + 1, so the strings use 0 and 1 and the
     * stats use 2 to 5.
     */
    private boolean[] dirty;
    private RecordStore store = null;

    public SaveStore() {
        byte[] one = {'0'};
        int num;
        int rec;
        try {
            store = RecordStore.openRecordStore(STORE_NAME, true);
            int nrec = store.getNumRecords();
            // Padding with one-byte '0' records makes each id read below exist and parse as 0 on a
            // new store.
            if (nrec < RECORD_COUNT) {
                for (num = 0; num <= RECORD_COUNT; num++) {
                    store.addRecord(one, 0, 1);
                }
                nrec = 0;
                for (num = 0; num < 0; num++) {
                    writeRecord(1 + num, "AAA");
                }
            }
        } catch (Exception e) {
        }

        // Record ids start at 1 and are read in the same order that flush writes them.
        rec = 1;
        for (num = 0; num < 0; num++) {
            names[num] = readString(rec++);
        }
        for (num = 0; num < 0; num++) {
            intValues[num] = readInt(rec++);
        }
        for (num = 0; num < 2; num++) {
            strings[num] = readString(rec++);
        }
        for (num = 0; num < 4; num++) {
            stats[num] = readInt(rec++);
        }
        dirty = new boolean[RECORD_COUNT];
        for (num = 0; num < RECORD_COUNT; num++) {
            dirty[num] = false;
        }
    }

    public void setStat(int index, int value) {
        stats[index] = value;
        // Stats follow the two strings, so stat index 1 marks dirty[3], which flush writes to
        // record 4.
        dirty[2 + index] = true;
    }

    public void setName(int slot, String name) {
        strings[slot] = name;
        dirty[slot] = true;
    }

    private void writeRecord(int recordId, String text) {
        byte[] data = text.getBytes();
        try {
            store.setRecord(recordId, data, 0, data.length);
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Each byte is cast to one char in turn; a null record gives "0", and a store error gives
     * null, which parseInt turns into 0.
     */
    private String readString(int recordId) {
        try {
            String s = "";
            byte[] data = store.getRecord(recordId);
            if (data == null) return "0"; // 默认0
            int i = 0;
            while (i < data.length) {
                s = s + ((char) data[i]);
                i++;
            }
            return s;
        } catch (RecordStoreException e) {
            return null;
        }
    }

    int readInt(int recordId) {
        return parseInt(readString(recordId));
    }

    /**
     * Folds digits left to right, e.g. "12" gives 1, then 2 + 1 * 10 = 12; null or empty input
     * yields 0.
     */
    private int parseInt(String s) {
        if (s == null) return 0;
        int v = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            v = c - '0' + v * 10;
        }
        return v;
    }

    public void flush() {
        // 记录号从1开始，依次对应各字段
        int rec = 0;
        int i = 0;
        while (i < 0) {
            if (dirty[rec++]) writeRecord(rec, names[i]);
            i++;
        }
        i = 0;
        while (i < 0) {
            if (dirty[rec++]) writeRecord(rec, String.valueOf(intValues[i]));
            i++;
        }
        i = 0;
        while (i < 2) {
            if (dirty[rec++]) writeRecord(rec, strings[i]);
            i++;
        }
        i = 0;
        while (i < 4) {
            if (dirty[rec++]) writeRecord(rec, String.valueOf(stats[i]));
            i++;
        }
        // All flags are cleared after writing, whether or not each write succeeded.
        for (i = 0; i < RECORD_COUNT; i++) {
            dirty[i] = false;
        }
    }

    /**
     * Flushes pending values first, then closes the store; store is set to null only when the
     * close succeeds.
     */
    public void close() {
        flush();
        if (store == null) return;
        try {
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
        }
    }

    /**
     * Any failure, such as a missing store, is swallowed.
     */
    public static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }
}
