package dlna.cache;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The concrete type argument is fixed here. loadDevices passes getType() of this class to Gson as the
 * target map type.
 */
class DeviceMapTypeToken extends TypeToken<Map<String, DlnaDeviceCache.CachedDevice>> {
    public DeviceMapTypeToken() {}
}
