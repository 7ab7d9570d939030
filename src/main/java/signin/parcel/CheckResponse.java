package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Arrives through SignInCallbacksStub code 8. Ids 1 (version), 2 (account) and 3 (result) must
 * stay in step with CheckResponseCreator.
 */
public final class CheckResponse extends AbstractSafeParcelable {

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
		int storeStart = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeInt(dest, 1, v);
		SafeParcelWriter.writeParcelable(dest, 2, account, flags, false);
		SafeParcelWriter.writeParcelable(dest, 3, result, flags, false);
		SafeParcelWriter.finishObjectHeader(dest, storeStart);
	}

}
