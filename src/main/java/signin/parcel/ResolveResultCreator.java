package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import g9.f0_2;

import h9.b_2;

public final class ResolveResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		int end = b_2.q(in);
		int v = 0;
		f0_2 r = null;
		// Loops until the end position from b_2.q. Version defaults to 0 and the result to null
		// when absent.
		while (in.dataPosition() < end) {
			int h = b_2.k(in);
			switch (b_2.i(h)) {
				case 1:
					v = b_2.m(in, h);
					break;
				case 2:
					r = (f0_2) b_2.c(in, h, f0_2.CREATOR);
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
