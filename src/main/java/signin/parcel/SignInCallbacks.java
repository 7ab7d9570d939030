/*
 * Binder interface whose only callback receives a decoded CheckResponse.
 */
package signin.parcel;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {

    void onCheckResponse(CheckResponse response);
}
