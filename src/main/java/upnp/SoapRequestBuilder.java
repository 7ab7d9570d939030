package upnp;

/**
 * Builds AVTransport SOAP bodies.
 */
public class SoapRequestBuilder {

    /** SetAVTransportURI on instance 0 with the escaped URL and empty metadata. */
    public static String buildSetAVTransportURIXML(String url) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">\n    <s:Body>\n        <u:SetAVTransportURI xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">\n            <InstanceID>0</InstanceID>\n            <CurrentURI>"
                + escape(url) + "</CurrentURI>\n            <CurrentURIMetaData></CurrentURIMetaData>\n        </u:SetAVTransportURI>\n    </s:Body>\n</s:Envelope>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
