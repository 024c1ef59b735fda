/*
 * Abstract base for a serializer. Subclasses supply paired read and write methods for booleans,
 * byte arrays, char sequences, ints, parcelables and strings, plus calls that select, read and
 * close numbered fields and that create nested parcels. The base itself only holds three
 * name-keyed maps passed to it.
 */
package parcel.bridge;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

// Field-framed serializer base: subclasses store primitives and frame fields by id.
public abstract class VersionedParcel {
    protected final ArrayMap<String, Method> readMethodMap;
    protected final ArrayMap<String, Method> writeMethodMap;
    protected final ArrayMap<String, Class> parcelizerMap;

    public VersionedParcel(ArrayMap<String, Method> readMethodMap, ArrayMap<String, Method> writeMethodMap,
                           ArrayMap<String, Class> parcelizerMap) {
        // The maps are stored as given, not copied, so the caller and this instance share them.
        this.readMethodMap = readMethodMap;
        this.writeMethodMap = writeMethodMap;
        this.parcelizerMap = parcelizerMap;
    }

    public abstract boolean readBoolean();

    public abstract void writeBoolean(boolean v);

    public abstract byte[] readByteArray();

    public abstract void writeByteArray(byte[] bytes);

    public abstract CharSequence readCharSequence();

    public abstract void writeCharSequence(CharSequence charSequence);

    public abstract int readInt();

    public abstract void writeInt(int v);

    public abstract <T extends Parcelable> T readParcelable();

    public abstract void writeParcelable(Parcelable p);

    public abstract String readString();

    public abstract void writeString(String s);

    public abstract void setOutputField(int fieldId);

    public abstract boolean readField(int fieldId);

    public abstract VersionedParcel createSubParcel();

    public abstract void closeField();
}
