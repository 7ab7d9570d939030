// Stand-in: the shrunk Play-services name of ResolveAccountRequest; carries the served
// com.google.android.gms.common.internal.ResolveAccountRequest and parcels it in that class's own layout.
package g9;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;

public final class f0_2 extends h9.a_2 {

    public static final Parcelable.Creator<f0_2> CREATOR = new Parcelable.Creator<f0_2>() {
        @Override
        public f0_2 createFromParcel(Parcel p) {
            return new f0_2(ResolveAccountRequest.CREATOR.createFromParcel(p));
        }

        @Override
        public f0_2[] newArray(int size) {
            return new f0_2[size];
        }
    };

    public final ResolveAccountRequest value;

    public f0_2(ResolveAccountRequest value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        value.writeToParcel(dest, flags);
    }
}
