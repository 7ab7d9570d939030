package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;

import h9.a_2;
import h9.c_2;

/**
 * Sent by SignInServiceProxy.signIn. Ids 1 (version) and 2 (connection result) must match
 * ResolveResultCreator.
 */
public final class ResolveResult extends a_2 {

	public static final Parcelable.Creator<ResolveResult> CREATOR = new ResolveResultCreator();

	final ResolveAccountRequest connectionResult;

	final int version;

	ResolveResult(int version, ResolveAccountRequest r) {
		super();
		this.version = version;
		connectionResult = r;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int storeStart;
		storeStart = c_2.a(dest);
		c_2.f(dest, 1, version);
		c_2.i(dest, 2, connectionResult, flags, false);
		c_2.b(dest, storeStart);
	}
}
