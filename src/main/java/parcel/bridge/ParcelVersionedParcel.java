/*
 * Adapts an Android Parcel to the VersionedParcel calls, passing values straight through to the
 * parcel. Each written field starts with a header holding its size and id. setOutputField opens a
 * field with a size placeholder, and closeField patches the real size in. readField walks those
 * headers forward, and createSubParcel covers a nested range of the same parcel with the shared
 * maps.
 */
package parcel.bridge;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public class ParcelVersionedParcel extends VersionedParcel {
    /**
     * Appended to the prefix of each sub-parcel, so every nesting level adds two spaces.
     */
    private static final String FIELD_SPACER = "  ";
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String prefix;
    /**
     * Maps each written field id to the parcel offset of its header, where closeField writes the
     * size.
     */
    public final SparseIntArray fieldOffsets = new SparseIntArray();
    /**
     * A value of -1 means no output field is open, so closeField does nothing.
     */
    public int currentFieldId = -1;
    public int nextFieldPosition = 0;
    /**
     * Id from the last header read, or -1 before any header has been read.
     */
    public int currentFieldKey = -1;

    public ParcelVersionedParcel(Parcel p) {
        // This constructor covers the parcel from its current position to its data size, with an
        // empty prefix and fresh maps.
        this(p, p.dataPosition(), p.dataSize(), "", new androidx.collection.ArrayMap<String, Method>(), new androidx.collection.ArrayMap<String, Method>(), new androidx.collection.ArrayMap<String, Class>());
    }

    public ParcelVersionedParcel(Parcel p, int start, int end, String prefix, androidx.collection.ArrayMap<String, Method> readMethodMap, androidx.collection.ArrayMap<String, Method> writeMethodMap, androidx.collection.ArrayMap<String, Class> parcelizerMap) {
        super(readMethodMap, writeMethodMap, parcelizerMap);
        this.parcel = p;
        this.startPosition = start;
        this.endPosition = end;
        this.nextFieldPosition = this.startPosition;
        this.prefix = prefix;
    }

    @Override
    public boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }


    @Override
    public void writeBoolean(boolean v) {
        this.parcel.writeInt(v ? 1 : 0);
    }

    @Override
    public byte[] readByteArray() {
        int len = this.parcel.readInt();
        // A length of -1 marks a null array, written by writeByteArray below. Any other negative
        // value also yields null.
        if (len < 0) {
            return null;
        } else {
            byte[] bytes = new byte[len];
            this.parcel.readByteArray(bytes);
            return bytes;
        }
    }


    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
        } else {
            this.parcel.writeInt(-1);
        }
    }


    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }


    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }


    @Override
    public int readInt() {
        return this.parcel.readInt();
    }


    @Override
    public void writeInt(int v) {
        this.parcel.writeInt(v);
    }


    @Override
    public <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }


    @Override
    public void writeParcelable(Parcelable p) {
        this.parcel.writeParcelable(p, 0);
    }


    @Override
    public String readString() {
        return this.parcel.readString();
    }


    @Override
    public void writeString(String s) {
        this.parcel.writeString(s);
    }


    @Override
    public void setOutputField(int fieldId) {
        this.closeField();
        this.currentFieldId = fieldId;
        // The header is a size placeholder followed by the id. The size counts from the header
        // start, so a field opened at offset 100 that ends at 120 gets size 20.
        this.fieldOffsets.put(fieldId, this.parcel.dataPosition());
        this.writeInt(0);
        this.writeInt(fieldId);
    }


    // Walks the length-prefixed fields until the requested id is reached or passed.
    @Override
    public boolean readField(int fieldId) {
        while (true) {
            if (this.nextFieldPosition < this.endPosition) {
                if (this.currentFieldKey == fieldId) {
                    return true;
                }
                // Ids are compared as decimal text. For example, key 5 stops a search for 10
                // because "5" sorts after "10", while key 12 does not stop a search for 3.
                if (String.valueOf(this.currentFieldKey).compareTo(String.valueOf(fieldId)) > 0) {
                    return false;
                }
                // Jumps to the next header and reads its size and id. This leaves the data
                // position just past the header, ready for the field's contents.
                this.parcel.setDataPosition(this.nextFieldPosition);
                int size = this.parcel.readInt();
                this.currentFieldKey = this.parcel.readInt();
                this.nextFieldPosition += size;
                continue;
            }
            // At the end of the range, the result is true only if the last header read has the
            // wanted id.
            return this.currentFieldKey == fieldId;
        }
    }


    @Override
    public VersionedParcel createSubParcel() {
        // The sub-parcel starts at the current position. It ends at the next field boundary, or at
        // this parcel's end if no header has been read yet.
        return new ParcelVersionedParcel(this.parcel, this.parcel.dataPosition(), this.nextFieldPosition == this.startPosition ? this.endPosition : this.nextFieldPosition, this.prefix + FIELD_SPACER, this.readMethodMap, this.writeMethodMap, this.parcelizerMap);
    }


    // Writes the size of the currently open field back into its header.
    @Override
    public void closeField() {
        // Patches the size, then restores the write position so later writes continue after the
        // field's data.
        if (this.currentFieldId >= 0) {
            int offset = this.fieldOffsets.get(this.currentFieldId);
            int pos = this.parcel.dataPosition();
            this.parcel.setDataPosition(offset);
            this.parcel.writeInt(pos - offset);
            this.parcel.setDataPosition(pos);
        }
    }
}
