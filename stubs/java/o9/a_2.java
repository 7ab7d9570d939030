// Stand-in: the shrunk Play-services name of the binder base proxy; hands on to the served
// play-services-base class com.google.android.gms.internal.base.zaa.
package o9;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zaa;

public class a_2 extends zaa {

    protected a_2(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    /** A data parcel that starts with the interface token. */
    protected final Parcel k() {
        return zaa();
    }

    /** Transacts and reads the remote's exception; both parcels are recycled. */
    protected final void Q0(int code, Parcel data) throws RemoteException {
        zab(code, data);
    }
}
