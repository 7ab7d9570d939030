// Stand-in: the shrunk Play-services name of ConnectionResult. The served class is final, so this
// carries one and parcels it in the served class's own layout.
package d9;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

public final class a_2 extends h9.a_2 {

    public static final Parcelable.Creator<a_2> CREATOR = new Parcelable.Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel p) {
            return new a_2(ConnectionResult.CREATOR.createFromParcel(p));
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };

    public final ConnectionResult value;

    public a_2(ConnectionResult value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        value.writeToParcel(dest, flags);
    }
}
