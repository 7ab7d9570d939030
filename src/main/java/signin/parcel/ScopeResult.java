package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import h9.a_2;
import h9.c_2;

import java.util.List;

/**
 * Id 1 holds the scopes and id 2 the account name. ScopeResultCreator switches on the same ids.
 */
public final class ScopeResult extends a_2 {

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
		int storeStart = c_2.a(dest);
		c_2.k(dest, 1, s, false);
		c_2.j(dest, 2, accountName, false);
		c_2.b(dest, storeStart);
	}

}
