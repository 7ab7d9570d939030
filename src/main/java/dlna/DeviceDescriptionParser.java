package dlna;

import com.ralbebex.jaltatia.model.DLNADevice;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a UPnP device description into a DLNADevice. The AVTransport and RenderingControl control URLs
 * are made absolute against URLBase, else against the description's location.
 */
public class DeviceDescriptionParser {

    /** Returns null when the XML has no device element. */
    public static DLNADevice parse(String xml, String location, InetAddress address, String server, String usn) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc = builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            NodeList devices = doc.getElementsByTagName("device");
            if (devices.getLength() == 0) return null;
            Element device = (Element) devices.item(0);

            DLNADevice result = new DLNADevice();
            result.setDeviceXml(xml);
            result.setLocation(location);
            result.setAddress(address);
            result.setServer(server);
            result.setUsn(usn);
            result.setDeviceType(text(device, "deviceType"));
            result.setFriendlyName(text(device, "friendlyName"));
            result.setManufacturer(text(device, "manufacturer"));
            result.setModelName(text(device, "modelName"));
            result.setModelDescription(text(device, "modelDescription"));
            result.setUdn(text(device, "UDN"));
            result.setUrlBase(text(doc.getDocumentElement(), "URLBase"));

            String base = result.getUrlBase() != null ? result.getUrlBase() : location;
            NodeList services = doc.getElementsByTagName("service");
            for (int i = 0; i < services.getLength(); i++) {
                Element service = (Element) services.item(i);
                String type = text(service, "serviceType");
                String control = text(service, "controlURL");
                if (type == null || control == null) continue;
                String url = base != null ? new URL(new URL(base), control).toString() : control;
                if (type.contains("AVTransport")) result.setAvTransportControlURL(url);
                else if (type.contains("RenderingControl")) result.setRenderingControlURL(url);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        if (nodes.getLength() == 0) return null;
        String value = nodes.item(0).getTextContent().trim();
        return value.isEmpty() ? null : value;
    }
}
