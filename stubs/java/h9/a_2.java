// Stand-in: the shrunk Play-services name of AbstractSafeParcelable; hands on to the served
// com.google.android.gms:play-services-basement class.
package h9;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class a_2 extends AbstractSafeParcelable {
}
