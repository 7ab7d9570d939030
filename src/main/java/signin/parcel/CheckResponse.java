/*
 * Holds the version, the ConnectionResult and the ResolveAccountResponse of a sign-in check.
 * writeToParcel emits them in SafeParcel form, and CheckResponseCreator rebuilds them. The two
 * getters expose the decoded objects to code that receives onCheckResponse.
 */
package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Arrives through SignInCallbacksStub code 8. Ids 1 (version), 2 (connection result) and 3 (result) must
 * stay in step with CheckResponseCreator.
 */
public final class CheckResponse extends AbstractSafeParcelable {

	public static final Parcelable.Creator<CheckResponse> CREATOR = new CheckResponseCreator();

	/**
	 * Written to the parcel as id 1 but exposed by no getter; a parcel that lacks it decodes as 0.
	 */
	final int version;

	private final ConnectionResult connectionResult;

	private final ResolveAccountResponse result;

	CheckResponse(int version, ConnectionResult connectionResult, ResolveAccountResponse result) {
		super();
		this.version = version;
		this.connectionResult = connectionResult;
		this.result = result;

	}

	/**
	 * Null when the received parcel had no id 2 entry.
	 */
	public final ConnectionResult getConnectionResult() {
		return connectionResult;
	}

	/**
	 * Null when the received parcel had no id 3 entry.
	 */
	public final ResolveAccountResponse getResult() {
		return result;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int storeStart = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeInt(dest, 1, version);
		SafeParcelWriter.writeParcelable(dest, 2, connectionResult, flags, false);
		// Passing false for the write-null flag means a null value is left out entirely, and the
		// reader then keeps its null default.
		SafeParcelWriter.writeParcelable(dest, 3, result, flags, false);
		SafeParcelWriter.finishObjectHeader(dest, storeStart);
	}

}
