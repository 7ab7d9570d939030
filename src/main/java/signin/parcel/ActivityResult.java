package signin.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import h9.a_2;
import h9.c_2;

/**
 * Field ids 1 (version), 2 (result code) and 3 (Intent) must match those ActivityResultCreator
 * switches on.
 */
public final class ActivityResult extends a_2 {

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
		int v = version;
		// The start value from c_2.a must be handed to c_2.b after the last field is written.
		int storeStart = c_2.a(dest);
		c_2.f(dest, 1, v);
		c_2.f(dest, 2, resultCode);
		c_2.i(dest, 3, data, flags, false);
		c_2.b(dest, storeStart);
	}
    
}
