/*
 * Rebuilds a ScopeResult from a SafeParcel, reading id 1 as a string list and id 2 as a string.
 */
package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ScopeResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		ArrayList sco = null;
		String name = null;
		
		// Either field may be absent and then stays null. Other ids go to skipUnknownField.
		while (parcel.dataPosition() < end) {
			int h = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(h)) {
				case 1:
					sco = SafeParcelReader.createStringList(parcel, h);
					break;
				case 2:
					name = SafeParcelReader.createString(parcel, h);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, h);
					break;
			}
		}
		// Throws unless the position is exactly at end. The result may hold null for either field.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new ScopeResult(sco, name);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ScopeResult[size];
	}

}
