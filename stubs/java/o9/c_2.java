// Stand-in: the shrunk Play-services name of the binder parcel codec; hands on to the served
// play-services-base class com.google.android.gms.internal.base.zac where it holds the member.
package o9;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.base.zac;

public final class c_2 {

    public static <T extends Parcelable> T a(Parcel p, Parcelable.Creator<T> creator) {
        return zac.zaa(p, creator);
    }

    /** The whole transaction was read: bytes left over mean the two sides disagree. */
    public static void b(Parcel p) {
        if (p.dataAvail() > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + p.dataAvail());
        }
    }

    public static void c(Parcel p, Parcelable value) {
        zac.zaa(p, value);
    }

    public static void d(Parcel p, IInterface value) {
        zac.zaa(p, value);
    }
}
