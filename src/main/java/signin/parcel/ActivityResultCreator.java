/*
 * Rebuilds an ActivityResult from a SafeParcel. It validates the header to get the end offset,
 * reads the id-tagged fields into locals with defaults, then checks that reading stopped exactly
 * at that offset.
 */
package signin.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ActivityResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int v = 0;
		int code = 0;
		Intent in = null;
		
		// Reads entries until the end position from validateObjectHeader. Ids other than 1–3 go to
		// skipUnknownField, and absent fields stay 0 or null.
		while (parcel.dataPosition() < end) {
			int h = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(h)) {
				case 1:
					v = SafeParcelReader.readInt(parcel, h);
					break;
				case 2:
					code = SafeParcelReader.readInt(parcel, h);
					break;
				case 3:
					in = SafeParcelReader.createParcelable(parcel, h, Intent.CREATOR);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, h);
					break;
			}
		}
		// Throws if the parcel position does not equal end, which catches an object whose fields
		// overran or underran the size in its header.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new ActivityResult(v, code, in);
	}

	@Override
	public final Object[] newArray(int size) {
		// Required by Parcelable.Creator for typed arrays; the slots start out null.
		return new ActivityResult[size];
	}
    
}
