package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import g9.h0_2;

import h9.a_2;
import h9.c_2;

/**
 * Arrives through SignInCallbacksStub code 8. Ids 1 (version), 2 (account) and 3 (result) must
 * stay in step with CheckResponseCreator.
 */
public final class CheckResponse extends a_2 {

	public static final Parcelable.Creator<CheckResponse> CREATOR = new CheckResponseCreator();

	final int version;

	private final d9.a_2 account;

	private final h0_2 result;

	CheckResponse(int version, d9.a_2 a, h0_2 r) {
		super();
		this.version = version;
		account = a;
		result = r;

	}

	/**
	 * Null when the parcel carried no field 2.
	 */
	public final d9.a_2 getAccount() {
		return account;
	}

	public final h0_2 getResult() {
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
