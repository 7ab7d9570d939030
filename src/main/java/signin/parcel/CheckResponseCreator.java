package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

import h9.b_2;

public final class CheckResponseCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		ConnectionResult act = null;
		int end = b_2.q(parcel);
		int v = 0;
		ResolveAccountResponse re = null;
		
		// Each entry is matched by the id from b_2.i, so order does not matter. Ids other than 1–3
		// go to b_2.p, and missing fields stay 0 or null.
		while (parcel.dataPosition() < end) {
			int h = b_2.k(parcel);
			switch (b_2.i(h)) {
				case 1:
					v = b_2.m(parcel, h);
					break;
				case 2:
					act = (ConnectionResult) b_2.c(parcel, h, ConnectionResult.CREATOR);
					break;
				case 3:
					re = (ResolveAccountResponse) b_2.c(parcel, h, ResolveAccountResponse.CREATOR);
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
