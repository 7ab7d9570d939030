package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import h9.b_2;

import java.util.ArrayList;

public final class ScopeResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = b_2.q(parcel);
		ArrayList sco = null;
		String name = null;
		
		// Either field may be absent and then stays null. Other ids go to b_2.p.
		while (parcel.dataPosition() < end) {
			int h = b_2.k(parcel);
			switch (b_2.i(h)) {
				case 1:
					sco = b_2.e(parcel, h);
					break;
				case 2:
					name = b_2.d(parcel, h);
					break;
				default:
					b_2.p(parcel, h);
					break;
			}
		}
		b_2.h(parcel, end);
		return new ScopeResult(sco, name);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ScopeResult[size];
	}

}
