/*
 * Client-side proxy for the sign-in service interface. signIn writes the request and then the
 * callback into a fresh parcel and sends it as transaction code 12.
 */
package signin.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

public final class SignInServiceProxy extends zaa {

	SignInServiceProxy(IBinder object) {
		super(object, "com.google.android.gms.signin.internal.ISignInService");
	}

	public final void signIn(ResolveResult request, SignInCallbacks callback) throws RemoteException {
		Parcel data = zaa();
		zac.zaa(data, request);
		zac.zaa(data, callback);
		zab(12, data);
	}
}
