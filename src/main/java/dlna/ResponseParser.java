package dlna;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the values DlnaController needs out of AVTransport and RenderingControl SOAP responses.
 */
public class ResponseParser {

    public static class TransportInfo {
        public String state;
    }

    public static class PositionInfo {
        public String currentTime;
        public String duration;

        /** "H:MM:SS" (optionally with a fraction) to seconds; null for NOT_IMPLEMENTED or other text. */
        public static Integer parseTime(String time) {
            if (time == null) return null;
            Matcher m = Pattern.compile("^(\\d+):(\\d{1,2}):(\\d{1,2})(\\.\\d+)?$").matcher(time.trim());
            if (!m.matches()) return null;
            return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
        }
    }

    /** CurrentVolume, or -1 when the response has none. */
    public static int parseVolume(String xml) {
        String volume = value(xml, "CurrentVolume");
        try {
            return volume != null ? Integer.parseInt(volume) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static TransportInfo parseTransportInfo(String xml) {
        String state = value(xml, "CurrentTransportState");
        if (state == null) return null;
        TransportInfo info = new TransportInfo();
        info.state = state;
        return info;
    }

    public static PositionInfo parsePositionInfo(String xml) {
        PositionInfo info = new PositionInfo();
        info.currentTime = value(xml, "RelTime");
        info.duration = value(xml, "TrackDuration");
        return info.currentTime == null && info.duration == null ? null : info;
    }

    private static String value(String xml, String tag) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + tag + ">([^<]*)</(?:\\w+:)?" + tag + ">").matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }
}
