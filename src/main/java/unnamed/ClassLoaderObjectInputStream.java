package unnamed;

import androidx.versionedparcelable.VersionedParcel;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * ObjectInputStream which knows how to resolve
 * classes within the core class loader.
 */
public class ClassLoaderObjectInputStream
        extends ObjectInputStream {

    /**
     * The parcel this stream reads for.
     */
    final VersionedParcel parcel;

    /**
     * @param in the input stream to wrap
     * @throws IOException if the stream header cannot be read
     */
    public ClassLoaderObjectInputStream(VersionedParcel parcel, InputStream in)
            throws IOException {
        super(in);
        this.parcel = parcel;
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc)
            throws IOException, ClassNotFoundException {
        Class<?> cls = Class.forName(desc.getName(), false,
                getClass().getClassLoader());
        if (cls != null) {
            return cls;
        }
        return super.resolveClass(desc);
    }

}
