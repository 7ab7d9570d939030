/*
 * Reads a CheckResponse back from SafeParcel form by looping over id-tagged entries between the
 * header and its end offset, then building the object from whatever was found.
 */
package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CheckResponseCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		ConnectionResult connectionResult = null;
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int v = 0;
		ResolveAccountResponse result = null;
		
		// Each entry is matched by the id from getFieldId, so order does not matter. Ids other than 1–3
		// go to skipUnknownField, and missing fields stay 0 or null.
		while (parcel.dataPosition() < end) {
			int h = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(h)) {
				case 1:
					v = SafeParcelReader.readInt(parcel, h);
					break;
				case 2:
					// Each nested object is decoded through its own CREATOR. It reads only the
					// bytes its header declares, so the loop resumes at the next entry.
					connectionResult = SafeParcelReader.createParcelable(parcel, h, ConnectionResult.CREATOR);
					break;
				case 3:
					result = SafeParcelReader.createParcelable(parcel, h, ResolveAccountResponse.CREATOR);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, h);
					break;
			}
		}
		// Throws if the position after the loop does not equal end. This guards against a
		// truncated or oversized object.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new CheckResponse(v, connectionResult, result);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CheckResponse[size];
	}
	
}
