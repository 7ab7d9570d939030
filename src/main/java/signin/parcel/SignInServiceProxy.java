package signin.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import o9.a_2;
import o9.c_2;

public final class SignInServiceProxy extends a_2 {

	SignInServiceProxy(IBinder object) {
		super(object, "com.google.android.gms.signin.internal.ISignInService");
	}

	/**
	 * Sends code 12 with the request first and the callback second. The receiving side must read
	 * them in this order.
	 */
	public final void signIn(ResolveResult request, SignInCallbacks callback) throws RemoteException {
		Parcel data = k();
		c_2.c(data, request);
		c_2.d(data, callback);
		Q0(12, data);
	}
}
