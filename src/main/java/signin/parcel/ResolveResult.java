package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import g9.f0_2;

import h9.a_2;
import h9.c_2;

/**
 * Sent by SignInServiceProxy.signIn. Ids 1 (version) and 2 (connection result) must match
 * ResolveResultCreator.
 */
public final class ResolveResult extends a_2 {

	public static final Parcelable.Creator<ResolveResult> CREATOR = new ResolveResultCreator();

	final f0_2 connectionResult;

	final int version;

	ResolveResult(int version, f0_2 r) {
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
