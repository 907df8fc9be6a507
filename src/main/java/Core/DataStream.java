/*
 * Keeps the save data as a single record in an RMS store. open(false) loads record 1 fully into
 * memory and closes the store at once, after which the read methods and seek walk through those
 * bytes. open(true) starts an in-memory buffer that the write methods fill, and only close()
 * touches the store, adding or replacing record 1 with everything written. Fields use the
 * DataInput/DataOutput big-endian format, so they must be read back in the order they were
 * written.
 */
package Core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * The save record: one RMS record read from its start by open(false), or written whole by
 * open(true) ... close().
 */
public final class DataStream {
    private static final String STORE = "savedata";

    private DataInputStream in;
    private ByteArrayOutputStream buffer;
    private DataOutputStream out;

    public final boolean open(boolean write) {
        try {
            if (write) {
                buffer = new ByteArrayOutputStream();
                out = new DataOutputStream(buffer);
                return true;
            }
            // The store is created if absent, so a first launch opens an empty store and returns
            // false instead of failing.
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            try {
                if (rs.getNumRecords() == 0) {
                    return false;
                }
                in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                return true;
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** Stores what was written since open(true) as the whole record. */
    public final void close() {
        if (out == null) {
            return;
        }
        try {
            byte[] data = buffer.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            // An empty store gets the record added, making it record 1; otherwise record 1 is
            // replaced whole, so a shorter save leaves no old bytes behind.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when storing failed, so a failed save is dropped and another close()
        // without open(true) does nothing.
        out = null;
        buffer = null;
    }

    /** Moves the reader to a byte offset from the record's start; fields is the count skipped. */
    public final void seek(int offset, byte fields) {
        try {
            // ByteArrayInputStream keeps its mark at 0 unless mark() is called, so reset returns
            // to the record's first byte; e.g. with an int then a boolean saved first, seek(5,
            // ...) lands on the third field.
            in.reset();
            in.skip(offset);
        } catch (IOException e) {
        }
    }

    // A field missing from a short record reads as false, 0 or "".

    public final boolean readBoolean() {
        try {
            return in.readBoolean();
        } catch (IOException e) {
            return false;
        }
    }

    public final byte readByte() {
        try {
            return in.readByte();
        } catch (IOException e) {
            return 0;
        }
    }

    public final short readShort() {
        try {
            return in.readShort();
        } catch (IOException e) {
            return 0;
        }
    }

    public final int readInt() {
        try {
            return in.readInt();
        } catch (IOException e) {
            return 0;
        }
    }

    public final String readString() {
        try {
            return in.readUTF();
        } catch (IOException e) {
            return "";
        }
    }

    // Writes go to a memory buffer, which cannot fail.

    public final void writeBoolean(boolean v) {
        try {
            out.writeBoolean(v);
        } catch (IOException e) {
        }
    }

    public final void writeByte(byte v) {
        try {
            out.writeByte(v);
        } catch (IOException e) {
        }
    }

    public final void writeShort(short v) {
        try {
            out.writeShort(v);
        } catch (IOException e) {
        }
    }

    public final void writeInt(int v) {
        try {
            out.writeInt(v);
        } catch (IOException e) {
        }
    }

    public final void writeString(String v) {
        try {
            out.writeUTF(v);
        } catch (IOException e) {
        }
    }
}
