// Stand-in: the shrunk Play-services name of SafeParcelReader; each member hands on to the served
// com.google.android.gms.common.internal.safeparcel.SafeParcelReader.
package h9;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class b_2 {

    public static int q(Parcel p) { return SafeParcelReader.validateObjectHeader(p); }

    public static int k(Parcel p) { return SafeParcelReader.readHeader(p); }

    public static int i(int header) { return SafeParcelReader.getFieldId(header); }

    public static int m(Parcel p, int header) { return SafeParcelReader.readInt(p, header); }

    public static <T extends Parcelable> T c(Parcel p, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(p, header, creator);
    }

    public static String d(Parcel p, int header) { return SafeParcelReader.createString(p, header); }

    public static ArrayList<String> e(Parcel p, int header) { return SafeParcelReader.createStringList(p, header); }

    public static void p(Parcel p, int header) { SafeParcelReader.skipUnknownField(p, header); }

    public static void h(Parcel p, int end) { SafeParcelReader.ensureAtEnd(p, end); }
}
