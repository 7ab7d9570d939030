/*
 * Controls a DLNA/UPnP media renderer by posting hand-built SOAP envelopes over HTTP to the
 * device's AVTransport and RenderingControl control URLs. Most public operations start a
 * background thread, build the action's XML, send it through sendSoapRequest, and report an
 * OperationResponse to the caller's callback. A command counts as successful when the reply is
 * non-null and does not contain the text "UPnPError". Query operations either parse the reply with
 * ResponseParser (volume, play state, position times) or hand back the raw XML. Shared state is
 * the device, one OkHttpClient reused by every request, and the connected flag that connect sets
 * and disconnect clears.
 */
package dlna;

import com.ralbebex.jaltatia.JaltaTia;
import com.ralbebex.jaltatia.control.JaltaTiaControllerInterface;
import com.ralbebex.jaltatia.model.JaltaTiaPlaylist;
import com.ralbebex.jaltatia.model.DLNADevice;
import com.ralbebex.jaltatia.model.MediaType;
import com.ralbebex.jaltatia.protocol.OperationCallback;
import com.ralbebex.jaltatia.protocol.OperationResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import upnp.SoapRequestBuilder;

/**
 * Implements the controller interface for DLNA renderers. Every network call goes through
 * sendSoapRequest, and the control URLs are read from the device on each call, so nothing about
 * the device is cached here.
 */
public class DlnaController implements JaltaTiaControllerInterface {
    public final SoapRequestBuilder soap;
    public final ResponseParser parser;
    public final OkHttpClient client;
    /**
     * Only connect sets this to true and only disconnect sets it back to false. The playback and
     * query methods never read it; they only need the relevant control URL on the device.
     */
    public boolean connected = false;
    public final DLNADevice device;

    /**
     * Stores the device and builds the helpers; no network traffic happens here, so a device that
     * cannot be reached is not detected until the first request.
     */
    public DlnaController(DLNADevice device) {
        this.device = device;
        this.soap = new SoapRequestBuilder();
        this.parser = new ResponseParser();
        // Connect, read and write timeouts are each ten seconds. A silent renderer therefore makes
        // a request fail with an IOException instead of blocking its worker thread indefinitely.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public final void connect(OperationCallback callback) {
        if (connected) {
            callback.onResult(OperationResponse.success());
            return;
        }

        new Thread(() -> {
            try {
                // Verificamos se o dispositivo tem URLs de controle
                if (device.getAvTransportControlURL() != null || 
                    device.getRenderingControlURL() != null) {
                    // The flag is set before the callback runs, so code inside the callback
                    // already sees isConnected() return true.
                    connected = true;
                    device.getFriendlyName();
                    callback.onResult(OperationResponse.success());
                } else {
                    // Reached only when both control URLs are null. The flag stays false, so a
                    // later connect call repeats the check.
                    callback.onResult(OperationResponse.error(
                        new Exception("No control URLs available")));
                }
            } catch (Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    @Override
    public final void disconnect() {
        // Only the local flag is cleared; no request is sent and the renderer keeps playing
        // whatever it was playing.
        connected = false;
        device.getFriendlyName();
    }

    @Override
    public final void play(OperationCallback callback) {
        new Thread(() -> {
            try {
                boolean success = false;

                if (device.getAvTransportControlURL() != null) {
                    try {
                        String xmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n    <s:Body>\n        <u:Play xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">\n            <InstanceID>0</InstanceID>\n            <Speed>1</Speed>\n        </u:Play>\n    </s:Body>\n</s:Envelope>";
                        String response = sendSoapRequest(
                            device.getAvTransportControlURL(),
                            "\"urn:schemas-upnp-org:service:AVTransport:1#Play\"",
                            xmlBody
                        );
                        // This success test is shared by every command method: a null reply means
                        // a transport or HTTP failure, and the "UPnPError" text marks a SOAP fault
                        // that the renderer returned.
                        success = response != null && !response.contains("UPnPError");
                    } catch (Exception e) {
                        // reported as a failed play below
                    }
                }

                callback.onResult(success 
                    ? OperationResponse.success() 
                    : OperationResponse.error(new Exception("Failed to play")));
            } catch (Exception e) {
                // Reached mainly when building or delivering the result throws. If the callback
                // itself throws on the normal path, it is called a second time here with that
                // exception.
                callback.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    @Override
    public final void pause(OperationCallback callback) {
        new Thread(() -> {
            try {
                boolean success = false;

                if (device.getAvTransportControlURL() != null) {
                    try {
                        String xmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n    <s:Body>\n        <u:Pause xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">\n            <InstanceID>0</InstanceID>\n        </u:Pause>\n    </s:Body>\n</s:Envelope>";
                        String response = sendSoapRequest(
                            device.getAvTransportControlURL(),
                            "\"urn:schemas-upnp-org:service:AVTransport:1#Pause\"",
                            xmlBody
                        );
                        success = response != null && !response.contains("UPnPError");
                    } catch (Exception e) {
                        // reported as a failed pause below
                    }
                }

                callback.onResult(success 
                    ? OperationResponse.success() 
                    : OperationResponse.error(new Exception("Failed to pause")));
            } catch (Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    @Override
    public final void stop(OperationCallback callback) {
        new Thread(() -> {
            try {
                boolean success = false;

                if (device.getAvTransportControlURL() != null) {
                    try {
                        String xmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n    <s:Body>\n        <u:Stop xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">\n            <InstanceID>0</InstanceID>\n        </u:Stop>\n    </s:Body>\n</s:Envelope>";
                        String response = sendSoapRequest(
                            device.getAvTransportControlURL(),
                            "\"urn:schemas-upnp-org:service:AVTransport:1#Stop\"",
                            xmlBody
                        );
                        success = response != null && !response.contains("UPnPError");
                    } catch (Exception e) {
                        // reported as a failed stop below
                    }
                }

                callback.onResult(success 
                    ? OperationResponse.success() 
                    : OperationResponse.error(new Exception("Failed to stop")));
            } catch (Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    @Override
    public final void setVolume(int level, OperationCallback callback) {
        new Thread(() -> {
            try {
                boolean success = setRenderingVolume(level);
                callback.onResult(success 
                    ? OperationResponse.success() 
                    : OperationResponse.error(new Exception("Failed to set volume")));
            } catch (Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    /**
     * Runs synchronously, so a direct call blocks the caller for the whole HTTP round trip, up to
     * the client timeouts. It returns false instead of throwing on every failure, including a
     * missing RenderingControl URL.
     */
    public final boolean setRenderingVolume(int level) {
        if (device.getRenderingControlURL() == null) {
            return false;
        }

        try {
            // Clamps the level into 0 to 100 before sending. For example, 150 becomes 100 and -3
            // becomes 0, so an out-of-range request still succeeds at the nearest limit.
            int volume = Math.max(0, Math.min(100, level));
            // Volume is set on the Master channel of instance 0, and the clamped integer is placed
            // straight into DesiredVolume.
            String xmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n    <s:Body>\n        <u:SetVolume xmlns:u=\"urn:schemas-upnp-org:service:RenderingControl:1\">\n            <InstanceID>0</InstanceID>\n            <Channel>Master</Channel>\n            <DesiredVolume>"
                    + volume + "</DesiredVolume>\n        </u:SetVolume>\n    </s:Body>\n</s:Envelope>";
            String response = sendSoapRequest(
                device.getRenderingControlURL(),
                "\"urn:schemas-upnp-org:service:RenderingControl:1#SetVolume\"",
                xmlBody
            );
            return response != null && !response.contains("UPnPError");
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void getVolume(OperationCallback callback) {
        new Thread(() -> {
            try {
                int volume = -1;

                if (device.getRenderingControlURL() != null) {
                    try {
                        String xmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n    <s:Body>\n        <u:GetVolume xmlns:u=\"urn:schemas-upnp-org:service:RenderingControl:1\">\n            <InstanceID>0</InstanceID>\n            <Channel>Master</Channel>\n        </u:GetVolume>\n    </s:Body>\n</s:Envelope>";
                        String response = sendSoapRequest(
                            device.getRenderingControlURL(),
                            "\"urn:schemas-upnp-org:service:RenderingControl:1#GetVolume\"",
                            xmlBody
                        );
                        if (response != null) {
                            // A negative result from the parser is treated the same as no reply,
                            // because the test below accepts only volume >= 0.
                            volume = ResponseParser.parseVolume(response);
                        }
                    } catch (Exception e) {
                        volume = -1;
                    }
                }

                callback.onResult(volume >= 0 
                    ? OperationResponse.success(volume) 
                    : OperationResponse.error(new Exception("Failed to get volume")));
            } catch (Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    @Override
    public String getDeviceName() {
        // Falls back to "Unknown" when no device was supplied, so this method can be called even
        // on a controller built with a null device.
        return device != null ? device.getFriendlyName() : "Unknown";
    }

    @Override
    public final void getPlayState(OperationCallback callback) {
        new Thread(() -> {
            try {
                String response = null;

                if (device.getAvTransportControlURL() != null) {
                    try {
                        String xmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n    <s:Body>\n        <u:GetTransportInfo xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">\n            <InstanceID>0</InstanceID>\n        </u:GetTransportInfo>\n    </s:Body>\n</s:Envelope>";
                        response = sendSoapRequest(
                            device.getAvTransportControlURL(),
                            "\"urn:schemas-upnp-org:service:AVTransport:1#GetTransportInfo\"",
                            xmlBody
                        );
                    } catch (Exception e) {
                        response = null;
                    }
                }

                if (response != null) {
                    String playState = null;
                    try {
                        ResponseParser.TransportInfo info = ResponseParser.parseTransportInfo(response);
                        if (info != null) {
                            // A parse that succeeds but has a null state still ends as the parse
                            // error, because only a non-null playState is accepted.
                            playState = info.state;
                        }
                    } catch (Exception e) {
                        // unparsable response is reported below
                    }
                    callback.onResult(playState != null 
                        ? OperationResponse.success(playState) 
                        : OperationResponse.error(new Exception("Failed to parse play state")));
                } else {
                    callback.onResult(OperationResponse.error(new Exception("Failed to get transport info")));
                }
            } catch (Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    @Override
    public final void seek(int positionSeconds, OperationCallback callback) {
        new Thread(() -> {
            try {
                int hours = positionSeconds / 3600;
                int minutes = (positionSeconds % 3600) / 60;
                int seconds = positionSeconds % 60;
                String positionStr = String.format("%02d:%02d:%02d", hours, minutes, seconds);

                boolean success = sendSeek(positionStr);
                callback.onResult(success 
                    ? OperationResponse.success() 
                    : OperationResponse.error(new Exception("Failed to seek")));
            } catch (Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    /**
     * Seeks with the REL_TIME unit, so the target is a time offset within the current track. The
     * position string goes into the XML exactly as given, so callers must pass a ready-formatted
     * time. Like setRenderingVolume, it runs synchronously and reports every failure as false.
     */
    public final boolean sendSeek(String position) {
        if (device.getAvTransportControlURL() == null) {
            return false;
        }

        try {
            String xmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n    <s:Body>\n        <u:Seek xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">\n            <InstanceID>0</InstanceID>\n            <Unit>REL_TIME</Unit>\n            <Target>"
                    + position + "</Target>\n        </u:Seek>\n    </s:Body>\n</s:Envelope>";
            String response = sendSoapRequest(
                device.getAvTransportControlURL(),
                "\"urn:schemas-upnp-org:service:AVTransport:1#Seek\"",
                xmlBody
            );
            return response != null && !response.contains("UPnPError");
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void getCurrentTime(OperationCallback callback) {
        new Thread(() -> {
            try {
                String response = null;

                if (device.getAvTransportControlURL() != null) {
                    try {
                        String xmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n    <s:Body>\n        <u:GetPositionInfo xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">\n            <InstanceID>0</InstanceID>\n        </u:GetPositionInfo>\n    </s:Body>\n</s:Envelope>";
                        response = sendSoapRequest(
                            device.getAvTransportControlURL(),
                            "\"urn:schemas-upnp-org:service:AVTransport:1#GetPositionInfo\"",
                            xmlBody
                        );
                    } catch (Exception e) {
                        response = null;
                    }
                }

                if (response != null) {
                    Integer currentTime = null;
                    try {
                        ResponseParser.PositionInfo info = ResponseParser.parsePositionInfo(response);
                        if (info != null) {
                            // Only the current-time field of the parsed reply is used; getDuration
                            // sends the same request and reads the duration field instead.
                            currentTime = ResponseParser.PositionInfo.parseTime(info.currentTime);
                        }
                    } catch (Exception e) {
                        // unparsable response is reported below
                    }
                    callback.onResult(currentTime != null 
                        ? OperationResponse.success(currentTime) 
                        : OperationResponse.error(new Exception("Failed to parse current time")));
                } else {
                    callback.onResult(OperationResponse.error(new Exception("Failed to get position info")));
                }
            } catch (Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    @Override
    public final void getDuration(OperationCallback callback) {
        new Thread(() -> {
            try {
                String response = null;

                if (device.getAvTransportControlURL() != null) {
                    try {
                        String xmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n    <s:Body>\n        <u:GetPositionInfo xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">\n            <InstanceID>0</InstanceID>\n        </u:GetPositionInfo>\n    </s:Body>\n</s:Envelope>";
                        response = sendSoapRequest(
                            device.getAvTransportControlURL(),
                            "\"urn:schemas-upnp-org:service:AVTransport:1#GetPositionInfo\"",
                            xmlBody
                        );
                    } catch (Exception e) {
                        response = null;
                    }
                }

                if (response != null) {
                    Integer duration = null;
                    try {
                        ResponseParser.PositionInfo info = ResponseParser.parsePositionInfo(response);
                        if (info != null) {
                            duration = ResponseParser.PositionInfo.parseTime(info.duration);
                        }
                    } catch (Exception e) {
                        // unparsable response is reported below
                    }
                    callback.onResult(duration != null 
                        ? OperationResponse.success(duration) 
                        : OperationResponse.error(new Exception("Failed to parse duration")));
                } else {
                    callback.onResult(OperationResponse.error(new Exception("Failed to get position info")));
                }
            } catch (Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    @Override
    public final void getPlaylist(OperationCallback callback) {
        // DLNA 不支持获取播放列表
        callback.onResult(OperationResponse.error(
            new Exception("Playlist not supported in DLNA protocol")));
    }

    @Override
    public final void getTransportInfo(OperationCallback callback) {
        new Thread(() -> {
            try {
                String transportInfo = null;

                if (device.getAvTransportControlURL() != null) {
                    try {
                        String xmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n    <s:Body>\n        <u:GetTransportInfo xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">\n            <InstanceID>0</InstanceID>\n        </u:GetTransportInfo>\n    </s:Body>\n</s:Envelope>";
                        String response = sendSoapRequest(
                            device.getAvTransportControlURL(),
                            "\"urn:schemas-upnp-org:service:AVTransport:1#GetTransportInfo\"",
                            xmlBody
                        );
                        if (response != null) {
                            transportInfo = response;
                        }
                    } catch (Exception e) {
                        transportInfo = null;
                    }
                }

                callback.onResult(transportInfo != null 
                    ? OperationResponse.success(transportInfo) 
                    : OperationResponse.error(new Exception("Failed to get transport info")));
            } catch (Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    @Override
    public final void getPositionInfo(OperationCallback callback) {
        new Thread(() -> {
            try {
                String positionInfo = null;

                if (device.getAvTransportControlURL() != null) {
                    try {
                        String xmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n    <s:Body>\n        <u:GetPositionInfo xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">\n            <InstanceID>0</InstanceID>\n        </u:GetPositionInfo>\n    </s:Body>\n</s:Envelope>";
                        String response = sendSoapRequest(
                            device.getAvTransportControlURL(),
                            "\"urn:schemas-upnp-org:service:AVTransport:1#GetPositionInfo\"",
                            xmlBody
                        );
                        if (response != null) {
                            positionInfo = response;
                        }
                    } catch (Exception e) {
                        positionInfo = null;
                    }
                }

                callback.onResult(positionInfo != null 
                    ? OperationResponse.success(positionInfo) 
                    : OperationResponse.error(new Exception("Failed to get position info")));
            } catch (Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    @Override
    public final void pushEncryptedPlaylist(JaltaTia jaltaTia, JaltaTiaPlaylist playlist, OperationCallback callback) {
        // DLNA 不支持推送加密播放列表
        callback.onResult(OperationResponse.error(
            new Exception("Playlist not supported in DLNA protocol")));
    }

    @Override
    public final void pushMedia(String mediaUrl, String metadata, MediaType mediaType, OperationCallback cb) {
        pushMedia(mediaUrl, metadata, mediaType, null, null, cb);
    }

    @Override
    public final void pushMedia(String mediaUrl, String metadata, MediaType mediaType,
                         Integer seekPos, String pin, OperationCallback cb) {
        new Thread(() -> {
            try {
                boolean success = false;

                if (device.getAvTransportControlURL() != null) {
                    try {
                        // 1. 设置媒体 URL
                        String xmlBody = SoapRequestBuilder.buildSetAVTransportURIXML(mediaUrl);
                        // The SOAPAction header has to name the same action as the body that
                        // buildSetAVTransportURIXML builds, otherwise the renderer cannot route
                        // the call.
                        String response = sendSoapRequest(
                            device.getAvTransportControlURL(),
                            "\"urn:schemas-upnp-org:service:AVTransport:1#SetAVTransportURI\"",
                            xmlBody
                        );
                        success = response != null && !response.contains("UPnPError");
                    } catch (Exception e) {
                        success = false;
                    }
                }

                // Stops here when the URI could not be set, so Play is never sent for a renderer
                // that did not accept the new media.
                if (!success) {
                    cb.onResult(OperationResponse.error(new Exception("Failed to set media")));
                    return;
                }

                // 2. 如果设置成功，开始播放
                boolean played = false;
                if (device.getAvTransportControlURL() != null) {
                    try {
                        String xmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n    <s:Body>\n        <u:Play xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">\n            <InstanceID>0</InstanceID>\n            <Speed>1</Speed>\n        </u:Play>\n    </s:Body>\n</s:Envelope>";
                        String response = sendSoapRequest(
                            device.getAvTransportControlURL(),
                            "\"urn:schemas-upnp-org:service:AVTransport:1#Play\"",
                            xmlBody
                        );
                        played = response != null && !response.contains("UPnPError");
                    } catch (Exception e) {
                        played = false;
                    }
                }

                cb.onResult(played 
                    ? OperationResponse.success() 
                    : OperationResponse.error(new Exception("Failed to play media")));
            } catch (Exception e) {
                cb.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    @Override
    public final void setMute(boolean muted, OperationCallback callback) {
        new Thread(() -> {
            try {
                boolean success = sendMute(muted);
                callback.onResult(success 
                    ? OperationResponse.success() 
                    : OperationResponse.error(new Exception("Failed to set mute")));
            } catch (Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }).start();
    }

    /**
     * Sends SetMute on the Master channel, encoding the flag as "1" for muted and "0" for unmuted.
     * It is synchronous and returns false for a missing RenderingControl URL or any failure.
     */
    public final boolean sendMute(boolean mute) {
        if (device.getRenderingControlURL() == null) {
            return false;
        }

        try {
            String xmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n    <s:Body>\n        <u:SetMute xmlns:u=\"urn:schemas-upnp-org:service:RenderingControl:1\">\n            <InstanceID>0</InstanceID>\n            <Channel>Master</Channel>\n            <DesiredMute>"
                    + (mute ? "1" : "0") + "</DesiredMute>\n        </u:SetMute>\n    </s:Body>\n</s:Envelope>";
            String response = sendSoapRequest(
                device.getRenderingControlURL(),
                "\"urn:schemas-upnp-org:service:RenderingControl:1#SetMute\"",
                xmlBody
            );
            return response != null && !response.contains("UPnPError");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Posts one SOAP envelope synchronously and returns the reply body only for a 2xx status with
     * a body; any other status gives null. Connection errors and timeouts surface as IOException,
     * and OkHttp rejects a malformed URL with IllegalArgumentException. Every caller catches
     * Exception, so both end as ordinary failures. The action argument is sent verbatim, which is
     * why callers pass it already wrapped in double quotes.
     */
    public final String sendSoapRequest(String controlURL, String action, String xmlBody) throws IOException {
        // The body is declared as UTF-8 XML, matching the encoding named in each envelope's XML
        // declaration.
        RequestBody body = RequestBody.create(okhttp3.MediaType.get("text/xml; charset=utf-8"), xmlBody);

        Request request = new Request.Builder()
                .url(controlURL)
                .header("Content-Type", "text/xml; charset=utf-8")
                .header("SOAPAction", action)
                .post(body)
                .build();

        // Try-with-resources closes the response on every path, including the early return, so the
        // pooled connection is released. The body can be read only once, so the success path reads
        // it a single time and returns it.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
            response.code();
            response.message();
            
            // Drain the error body before closing
            if (response.body() != null) {
                response.body().string();
            }
            // Null is all a caller sees for a non-2xx reply, so it cannot tell one HTTP status
            // from another.
            return null;
        }
    }

    @Override
    public String getDeviceType() {
        return "DLNA";
    }
}
