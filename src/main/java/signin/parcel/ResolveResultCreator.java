/*
 * Rebuilds a ResolveResult by reading id 1 as an int and id 2 as a nested ResolveAccountRequest,
 * skipping any other id.
 */
package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResolveResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		int end = SafeParcelReader.validateObjectHeader(in);
		int v = 0;
		ResolveAccountRequest request = null;
		// Loops until the end position from validateObjectHeader. Version defaults to 0 and the request
		// to null when absent.
		while (in.dataPosition() < end) {
			int h = SafeParcelReader.readHeader(in);
			switch (SafeParcelReader.getFieldId(h)) {
				case 1:
					v = SafeParcelReader.readInt(in, h);
					break;
				case 2:
					request = SafeParcelReader.createParcelable(in, h, ResolveAccountRequest.CREATOR);
					break;
				default:
					SafeParcelReader.skipUnknownField(in, h);
					break;
			}
		}
		// Throws if reading did not stop exactly at the end offset from the header.
		SafeParcelReader.ensureAtEnd(in, end);
		return new ResolveResult(v, request);
	}

	@Override
	public final Object[] newArray(int size) {
		// Required by Parcelable.Creator for typed arrays; the slots start out null.
		return new ResolveResult[size];
	}
	
}
