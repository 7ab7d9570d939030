// Stand-in: the shrunk Play-services name of the binder base stub; hands on to the served
// play-services-base class com.google.android.gms.internal.base.zab (interface check, dispatch).
package o9;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zab;

public class b_2 extends zab {

    protected b_2(String descriptor) {
        super(descriptor);
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return Q0(code, data, reply, flags);
    }

    protected boolean Q0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
