/*
 * Wraps a version and a ResolveAccountRequest for sending to the sign-in service. It is written in
 * SafeParcel form and decoded by ResolveResultCreator.
 */
package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Sent by SignInServiceProxy.signIn. Ids 1 (version) and 2 (account request) must match
 * ResolveResultCreator.
 */
public final class ResolveResult extends AbstractSafeParcelable {

	public static final Parcelable.Creator<ResolveResult> CREATOR = new ResolveResultCreator();

	final ResolveAccountRequest request;

	final int version;

	ResolveResult(int version, ResolveAccountRequest request) {
		super();
		this.version = version;
		this.request = request;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int storeStart;
		storeStart = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeInt(dest, 1, version);
		// A null request is left out because the write-null flag is false, so the receiver sees no
		// id 2 entry.
		SafeParcelWriter.writeParcelable(dest, 2, request, flags, false);
		SafeParcelWriter.finishObjectHeader(dest, storeStart);
	}
}
