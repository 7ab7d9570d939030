/*
 * Stand-in for a DLNA/UPnP MediaRenderer (a TV on the LAN), which can't be had: an HTTP server on 127.0.0.1
 * that serves its device description at /description.xml and answers the AVTransport:1 and
 * RenderingControl:1 SOAP actions the app sends. It keeps the transport state (URI, PLAYING/PAUSED_PLAYBACK/
 * STOPPED, position), volume and mute; nothing is really played. It binds the first free port of the list.
 */
package server.cast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DlnaRenderer {

    public final String udn = "uuid:" + UUID.randomUUID();
    public final String name;
    private final HttpServer http;

    public volatile String uri;
    public volatile String state = "NO_MEDIA_PRESENT";
    public volatile int position;
    public volatile int volume = 30;
    public volatile boolean muted;

    public DlnaRenderer(String name, List<Integer> ports) throws IOException {
        this.name = name;
        HttpServer bound = null;
        for (int port : ports) {
            try {
                bound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                break;
            } catch (IOException busy) {
                // next port
            }
        }
        if (bound == null) throw new IOException("no free port in " + ports);
        http = bound;
        http.createContext("/description.xml", this::description);
        http.createContext("/AVTransport/control", this::control);
        http.createContext("/RenderingControl/control", this::control);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void description(HttpExchange exchange) throws IOException {
        send(exchange, 200, "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<device>\n"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n"
                + "<friendlyName>" + name + "</friendlyName>\n<manufacturer>Stand-in</manufacturer>\n"
                + "<modelName>Loopback Renderer</modelName>\n<UDN>" + udn + "</UDN>\n<serviceList>\n"
                + service("AVTransport") + service("RenderingControl") + "</serviceList>\n</device>\n</root>\n");
    }

    private static String service(String type) {
        return "<service><serviceType>urn:schemas-upnp-org:service:" + type + ":1</serviceType>"
                + "<serviceId>urn:upnp-org:serviceId:" + type + "</serviceId><SCPDURL>/" + type + "/scpd.xml</SCPDURL>"
                + "<controlURL>/" + type + "/control</controlURL><eventSubURL>/" + type + "/event</eventSubURL></service>\n";
    }

    private synchronized void control(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String soapAction = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String service = soapAction.substring(0, Math.max(0, soapAction.indexOf('#')));
        String action = soapAction.substring(soapAction.indexOf('#') + 1);
        String out = "";
        switch (action) {
            case "SetAVTransportURI":
                uri = value(body, "CurrentURI").replace("&amp;", "&");
                state = "STOPPED";
                position = 0;
                break;
            case "Play":
                if (uri == null) {
                    error(exchange, 701, "Transition not available");
                    return;
                }
                state = "PLAYING";
                break;
            case "Pause":
                if (!"PLAYING".equals(state)) {
                    error(exchange, 701, "Transition not available");
                    return;
                }
                state = "PAUSED_PLAYBACK";
                break;
            case "Stop":
                state = uri == null ? state : "STOPPED";
                position = 0;
                break;
            case "Seek":
                Matcher t = Pattern.compile("(\\d+):(\\d+):(\\d+)").matcher(value(body, "Target"));
                if (uri == null || !t.find()) {
                    error(exchange, 710, "Seek mode not supported");
                    return;
                }
                position = Integer.parseInt(t.group(1)) * 3600 + Integer.parseInt(t.group(2)) * 60 + Integer.parseInt(t.group(3));
                break;
            case "GetTransportInfo":
                out = "<CurrentTransportState>" + state + "</CurrentTransportState><CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
                break;
            case "GetPositionInfo":
                out = "<Track>" + (uri == null ? 0 : 1) + "</Track><TrackDuration>0:00:00</TrackDuration><TrackURI>"
                        + (uri == null ? "" : uri.replace("&", "&amp;")) + "</TrackURI><RelTime>" + time(position) + "</RelTime><AbsTime>" + time(position) + "</AbsTime>";
                break;
            case "SetVolume":
                volume = Integer.parseInt(value(body, "DesiredVolume"));
                break;
            case "GetVolume":
                out = "<CurrentVolume>" + volume + "</CurrentVolume>";
                break;
            case "SetMute":
                muted = "1".equals(value(body, "DesiredMute"));
                break;
            default:
                error(exchange, 401, "Invalid Action");
                return;
        }
        send(exchange, 200, "<?xml version=\"1.0\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<u:" + action + "Response xmlns:u=\"" + service + "\">" + out + "</u:" + action + "Response></s:Body></s:Envelope>");
    }

    private static String value(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static String time(int seconds) {
        return String.format("%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private static void error(HttpExchange exchange, int code, String description) throws IOException {
        send(exchange, 500, "<?xml version=\"1.0\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\">"
                + "<errorCode>" + code + "</errorCode><errorDescription>" + description + "</errorDescription></UPnPError></detail></s:Fault></s:Body></s:Envelope>");
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
