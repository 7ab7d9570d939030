package signin.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SignInParcelTest {

    private static byte[] bytes(Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        byte[] b = parcel.marshall();
        parcel.recycle();
        return b;
    }

    private static <T> T readBack(Parcelable p, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T t = creator.createFromParcel(parcel);
        parcel.recycle();
        return t;
    }

    @Test
    public void parcelsReadBackKeepTheirFields() {
        CheckResponse check = new CheckResponse(1, new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED),
                new ResolveAccountResponse(ConnectionResult.RESULT_SUCCESS));
        CheckResponse back = readBack(check, CheckResponse.CREATOR);
        assertEquals(1, back.version);
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, back.getConnectionResult().getErrorCode());
        assertEquals(ConnectionResult.SUCCESS, back.getResult().getConnectionResult().getErrorCode());

        Parcelable[] all = {new ActivityResult(1, 7, new Intent("sign-in")),
                new ScopeResult(Arrays.asList("profile", "email"), "user@example.com"), new ResolveResult(2, null)};
        Parcelable.Creator<?>[] creators = {ActivityResult.CREATOR, ScopeResult.CREATOR, ResolveResult.CREATOR};
        for (int i = 0; i < all.length; i++) {
            assertArrayEquals(bytes(all[i]), bytes((Parcelable) readBack(all[i], creators[i])));
        }
    }

    @Test
    public void signInThroughTheProxyReachesTheCallbacksStub() throws Exception {
        CheckResponse[] got = new CheckResponse[1];
        SignInCallbacksStub callbacks = new SignInCallbacksStub() {
            @Override
            public void onCheckResponse(CheckResponse response) {
                got[0] = response;
            }
        };
        // The sign-in service side: reads the request and the callback binder, answers with code 8.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                assertEquals(12, code);
                data.enforceInterface("com.google.android.gms.signin.internal.ISignInService");
                ResolveResult request = data.readInt() == 0 ? null : ResolveResult.CREATOR.createFromParcel(data);
                IBinder callback = data.readStrongBinder();
                Parcel out = Parcel.obtain(), answer = Parcel.obtain();
                try {
                    out.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
                    out.writeInt(1);
                    new CheckResponse(request.version, null, null).writeToParcel(out, 0);
                    callback.transact(8, out, answer, 0);
                    answer.readException();
                } catch (Exception e) {
                    throw new AssertionError(e);
                } finally {
                    out.recycle();
                    answer.recycle();
                }
                reply.writeNoException();
                return true;
            }
        };
        new SignInServiceProxy(service).signIn(new ResolveResult(5, null), callbacks);
        assertNotNull(got[0]);
        assertEquals(5, got[0].version);
    }
}
