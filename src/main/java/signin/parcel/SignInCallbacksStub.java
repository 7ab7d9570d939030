/*
 * Receives binder transactions for the sign-in callbacks interface descriptor. dispatchTransaction
 * decodes each known code's arguments in the order they were written, and only code 8 is passed
 * on, to the abstract onCheckResponse. Codes 3, 4, 6, 7 and 9 are read and then dropped.
 */
package signin.parcel;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

import o9.c_2;

public abstract class SignInCallbacksStub extends zab implements SignInCallbacks {

	public SignInCallbacksStub() {
		super("com.google.android.gms.signin.internal.ISignInCallbacks");
	}

	@Override
	protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
		CheckResponse res;
		switch (code) {
			case 3:
				// The reads must follow the sender's write order; here a ConnectionResult comes
				// before an ActivityResult.
				ConnectionResult connectionResult = zac.zaa(data, ConnectionResult.CREATOR);
                ActivityResult activityResult = zac.zaa(data, ActivityResult.CREATOR);
                c_2.b(data);
                break;
			case 4:
				zac.zaa(data, Status.CREATOR);
                c_2.b(data);
                break;
			case 6:
				zac.zaa(data, Status.CREATOR);
                c_2.b(data);
                break;
			case 7:
				zac.zaa(data, Status.CREATOR);
                zac.zaa(data, GoogleSignInAccount.CREATOR);
                c_2.b(data);
                break;
			case 8:
				res = zac.zaa(data, CheckResponse.CREATOR);
				c_2.b(data);
				onCheckResponse(res);
                break;
			case 9:
				ScopeResult scopeResult = zac.zaa(data, ScopeResult.CREATOR);
				c_2.b(data);
                break;
			default:
				// An unknown code returns false, tells the binder layer it was not handled, and
				// skips the reply below.
				return false;
		}
		// Every handled code writes an empty success reply, including codes whose payload is
		// ignored.
		reply.writeNoException();
		return true;
	}
}
