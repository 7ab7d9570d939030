// Stand-in: the shrunk Play-services name of the binder parcel codec's check that a transaction was read
// whole. play-services-base 17.0.0's com.google.android.gms.internal.base.zac, which signin.parcel calls
// for the codec's other members, has no such member, so this one does the check itself.
package o9;

import android.os.BadParcelableException;
import android.os.Parcel;

public final class c_2 {

    /** The whole transaction was read: bytes left over mean the two sides disagree. */
    public static void b(Parcel p) {
        if (p.dataAvail() > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + p.dataAvail());
        }
    }
}
