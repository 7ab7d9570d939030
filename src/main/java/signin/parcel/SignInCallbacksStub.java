package signin.parcel;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import o9.b_2;
import o9.c_2;

/**
 * Handles incoming transactions for the ISignInCallbacks descriptor. Only code 8 reaches
 * onCheckResponse; the other known codes read their parcels and drop them.
 */
public abstract class SignInCallbacksStub extends b_2 implements SignInCallbacks {

	public SignInCallbacksStub() {
		super("com.google.android.gms.signin.internal.ISignInCallbacks");
	}

	@Override
	protected final boolean Q0(int code, Parcel data, Parcel reply, int flags) {
		CheckResponse res;
		// Each case reads its values in the order they were written. Unknown codes return false
		// without writing a reply.
		switch (code) {
			case 3:
				ConnectionResult account = (ConnectionResult) c_2.a(data, ConnectionResult.CREATOR);
                ActivityResult activityResult = (ActivityResult) c_2.a(data, ActivityResult.CREATOR);
                c_2.b(data);
                break;
			case 4:
				c_2.a(data, Status.CREATOR);
                c_2.b(data);
                break;
			case 6:
				c_2.a(data, Status.CREATOR);
                c_2.b(data);
                break;
			case 7:
				c_2.a(data, Status.CREATOR);
                c_2.a(data, GoogleSignInAccount.CREATOR);
                c_2.b(data);
                break;
			case 8:
				res = (CheckResponse) c_2.a(data, CheckResponse.CREATOR);
				c_2.b(data);
				onCheckResponse(res);
                break;
			case 9:
				ScopeResult scopeResult = (ScopeResult) c_2.a(data, ScopeResult.CREATOR);
				c_2.b(data);
                break;
			default:
				return false;
		}
		// A reply is written only for handled codes.
		reply.writeNoException();
		return true;
	}
}
