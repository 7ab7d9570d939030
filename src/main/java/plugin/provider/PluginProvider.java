/*
 * Contract for a named provider that checks availability in a Context and probes for a result
 * holding a name and an installed flag.
 */
package plugin.provider;

import android.content.Context;

public interface PluginProvider {

    static class ProviderInfo {
        public String name;
        public boolean installed;
    }

    /** 该 provider 是否可用 */
    boolean isAvailable(Context context);

    /** provider 名称 */
    String getName();

    ProviderInfo probe(Context context);
}
