// Stand-in: the shrunk Play-services name of SafeParcelWriter; each member hands on to the served
// com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.
package h9;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class c_2 {

    public static int a(Parcel p) { return SafeParcelWriter.beginObjectHeader(p); }

    public static void b(Parcel p, int start) { SafeParcelWriter.finishObjectHeader(p, start); }

    public static void f(Parcel p, int id, int value) { SafeParcelWriter.writeInt(p, id, value); }

    public static void i(Parcel p, int id, Parcelable value, int flags, boolean writeNull) {
        SafeParcelWriter.writeParcelable(p, id, value, flags, writeNull);
    }

    public static void j(Parcel p, int id, String value, boolean writeNull) {
        SafeParcelWriter.writeString(p, id, value, writeNull);
    }

    public static void k(Parcel p, int id, List<String> value, boolean writeNull) {
        SafeParcelWriter.writeStringList(p, id, value, writeNull);
    }
}
