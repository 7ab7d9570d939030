package cn.dalvetor.music.model.old;

/**
 * Room type conversions of SPMedia: the enums as their ordinals, the original object as its JSON text.
 */
public class SPConverter {
    public int mediaTypeToInt(SPMedia.MediaType type) {
        return type == null ? -1 : type.ordinal();
    }

    public SPMedia.MediaType intToMediaType(int value) {
        return value < 0 || value >= SPMedia.MediaType.values().length ? null : SPMedia.MediaType.values()[value];
    }

    public int shareTypeToInt(SPMedia.ShareType type) {
        return type == null ? -1 : type.ordinal();
    }

    public SPMedia.ShareType intToShareType(int value) {
        return value < 0 || value >= SPMedia.ShareType.values().length ? null : SPMedia.ShareType.values()[value];
    }

    /** The JSON text of the object (a String is already JSON). */
    public String objectToJson(Object object) {
        if (object == null || object instanceof String) return (String) object;
        return cn.dalvetor.music.helper.SPApi.getGson().toJson(object);
    }
}
