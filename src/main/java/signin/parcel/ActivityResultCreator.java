package signin.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import h9.b_2;

public final class ActivityResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = b_2.q(parcel);
		int v = 0;
		int code = 0;
		Intent in = null;
		
		// Reads entries until the end position from b_2.q. Ids other than 1–3 go to b_2.p, and
		// absent fields stay 0 or null.
		while (parcel.dataPosition() < end) {
			int h = b_2.k(parcel);
			switch (b_2.i(h)) {
				case 1:
					v = b_2.m(parcel, h);
					break;
				case 2:
					code = b_2.m(parcel, h);
					break;
				case 3:
					in = (Intent) b_2.c(parcel, h, Intent.CREATOR);
					break;
				default:
					b_2.p(parcel, h);
					break;
			}
		}
		b_2.h(parcel, end);
		return new ActivityResult(v, code, in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ActivityResult[size];
	}
    
}
