package dlna.cache;

import java.util.Map;

/**
 * The concrete type argument is fixed here. loadDevices passes d() of this class to Gson as the
 * target map type.
 */
class DeviceMapTypeToken extends la.a_2<Map<String, DlnaDeviceCache.CachedDevice>> {
    public DeviceMapTypeToken() {}
}
