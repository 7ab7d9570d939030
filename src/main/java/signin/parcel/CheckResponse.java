package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

import h9.a_2;
import h9.c_2;

/**
 * Arrives through SignInCallbacksStub code 8. Ids 1 (version), 2 (account) and 3 (result) must
 * stay in step with CheckResponseCreator.
 */
public final class CheckResponse extends a_2 {

	public static final Parcelable.Creator<CheckResponse> CREATOR = new CheckResponseCreator();

	final int version;

	private final ConnectionResult account;

	private final ResolveAccountResponse result;

	CheckResponse(int version, ConnectionResult a, ResolveAccountResponse r) {
		super();
		this.version = version;
		account = a;
		result = r;

	}

	/**
	 * Null when the parcel carried no field 2.
	 */
	public final ConnectionResult getAccount() {
		return account;
	}

	public final ResolveAccountResponse getResult() {
		return result;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int v = version;
		int storeStart = c_2.a(dest);
		c_2.f(dest, 1, v);
		c_2.i(dest, 2, account, flags, false);
		c_2.i(dest, 3, result, flags, false);
		c_2.b(dest, storeStart);
	}

}
