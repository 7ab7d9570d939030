package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;

import h9.b_2;

public final class ResolveResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		int end = b_2.q(in);
		int v = 0;
		ResolveAccountRequest r = null;
		// Loops until the end position from b_2.q. Version defaults to 0 and the result to null
		// when absent.
		while (in.dataPosition() < end) {
			int h = b_2.k(in);
			switch (b_2.i(h)) {
				case 1:
					v = b_2.m(in, h);
					break;
				case 2:
					r = (ResolveAccountRequest) b_2.c(in, h, ResolveAccountRequest.CREATOR);
					break;
				default:
					b_2.p(in, h);
					break;
			}
		}
		b_2.h(in, end);
		return new ResolveResult(v, r);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ResolveResult[size];
	}
	
}
