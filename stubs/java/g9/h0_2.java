// Stand-in: the shrunk Play-services name of ResolveAccountResponse; carries the served
// com.google.android.gms.common.internal.ResolveAccountResponse and parcels it in that class's own layout.
package g9;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountResponse;

public final class h0_2 extends h9.a_2 {

    public static final Parcelable.Creator<h0_2> CREATOR = new Parcelable.Creator<h0_2>() {
        @Override
        public h0_2 createFromParcel(Parcel p) {
            return new h0_2(ResolveAccountResponse.CREATOR.createFromParcel(p));
        }

        @Override
        public h0_2[] newArray(int size) {
            return new h0_2[size];
        }
    };

    public final ResolveAccountResponse value;

    public h0_2(ResolveAccountResponse value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        value.writeToParcel(dest, flags);
    }
}
