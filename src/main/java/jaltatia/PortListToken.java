package jaltatia;

import java.util.List;

public final class PortListToken extends la.a_2<List<Integer>> {
    
    public PortListToken() {
        super();
    }
}
