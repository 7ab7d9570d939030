/*
 * Holds a list of scope strings and an account name, written as SafeParcel ids 1 and 2 for
 * ScopeResultCreator. SignInCallbacksStub decodes one from transaction code 9.
 */
package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class ScopeResult extends AbstractSafeParcelable {

	public static final Parcelable.Creator<ScopeResult> CREATOR = new ScopeResultCreator();

	private final List scopes;

	private final String accountName;

	public ScopeResult(List scopes, String accountName) {
		super();
		this.scopes = scopes;
		this.accountName = accountName;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		List s = scopes;
		int storeStart = SafeParcelWriter.beginObjectHeader(dest);
		// Because the flag is false, a null list or null name is left out instead of written, and
		// the reader then keeps null.
		SafeParcelWriter.writeStringList(dest, 1, s, false);
		SafeParcelWriter.writeString(dest, 2, accountName, false);
		SafeParcelWriter.finishObjectHeader(dest, storeStart);
	}

}
