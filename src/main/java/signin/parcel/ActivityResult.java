/*
 * Parcelable holding a version, a result code and an optional Intent. It is written in SafeParcel
 * form with field ids 1, 2 and 3, which ActivityResultCreator reads back. SignInCallbacksStub
 * decodes one from transaction code 3.
 */
package signin.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ActivityResult extends AbstractSafeParcelable {

	public static final Parcelable.Creator<ActivityResult> CREATOR = new ActivityResultCreator();
	
    private int resultCode;
    
    private Intent data;
    
    final int version;

    ActivityResult(int versionCode, int resultCode, Intent data) {
        super();
    	this.version = versionCode;
        this.resultCode = resultCode;
        this.data = data;
    }
    
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The start value from beginObjectHeader must be handed to finishObjectHeader after the last
		// field is written.
		int storeStart = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeInt(dest, 1, version);
		SafeParcelWriter.writeInt(dest, 2, resultCode);
		// The final false means a null Intent is left out instead of written, so the reader keeps
		// its default of null.
		SafeParcelWriter.writeParcelable(dest, 3, data, flags, false);
		SafeParcelWriter.finishObjectHeader(dest, storeStart);
	}
    
}
