package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import g9.h0_2;

import h9.b_2;

public final class CheckResponseCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		d9.a_2 act = null;
		int end = b_2.q(parcel);
		int v = 0;
		h0_2 re = null;
		
		// Each entry is matched by the id from b_2.i, so order does not matter. Ids other than 1–3
		// go to b_2.p, and missing fields stay 0 or null.
		while (parcel.dataPosition() < end) {
			int h = b_2.k(parcel);
			switch (b_2.i(h)) {
				case 1:
					v = b_2.m(parcel, h);
					break;
				case 2:
					act = (d9.a_2) b_2.c(parcel, h, d9.a_2.CREATOR);
					break;
				case 3:
					re = (h0_2) b_2.c(parcel, h, h0_2.CREATOR);
					break;
				default:
					b_2.p(parcel, h);
					break;
			}
		}
		b_2.h(parcel, end);
		return new CheckResponse(v, act, re);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CheckResponse[size];
	}
	
}
