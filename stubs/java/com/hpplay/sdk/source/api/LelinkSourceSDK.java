// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source.api.LelinkSourceSDK), which no registry
// serves: a plain stand-in for casting to a TV. The one TV it finds is the LoopbackReceiver on
// 127.0.0.1; a browse probes it, a connection is one socket to it, the remote controls are line
// commands on that socket and the receiver's status lines come back as player callbacks (on the
// SDK's threads). Network work runs on the SDK's own thread, never the caller's.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LelinkSourceSDK {
    public static final int MEDIA_TYPE_VIDEO = 102;
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    private static final int VOLUME_STEP = 10;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "lelink-sdk");
        thread.setDaemon(true);
        return thread;
    });
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private Socket session;
    private PrintWriter out;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    /** Looks for receivers and reports them once to the browse listener. */
    public void startBrowse() {
        worker.execute(() -> {
            List<LelinkServiceInfo> found = new ArrayList<>();
            try {
                int port = LoopbackReceiver.get().port();
                try (Socket probe = new Socket("127.0.0.1", port)) {
                    String greeting = reader(probe).readLine();
                    if (greeting != null && greeting.startsWith("receiver ")) {
                        found.add(new LelinkServiceInfo(greeting.substring(9), "127.0.0.1", port));
                    }
                }
            } catch (IOException ignored) {
                // no receiver answered
            }
            IBrowseListener listener = browseListener;
            if (listener != null) {
                listener.onBrowse(found.isEmpty() ? IBrowseListener.BROWSE_ERROR : IBrowseListener.BROWSE_SUCCESS, found);
            }
        });
    }

    /** A browse is one probe: nothing is left running. */
    public void stopBrowse() {
    }

    public void connect(LelinkServiceInfo info) {
        worker.execute(() -> {
            close();
            try {
                Socket socket = new Socket(info.getIp(), info.getPort());
                BufferedReader in = reader(socket);
                in.readLine();
                synchronized (this) {
                    session = socket;
                    out = new PrintWriter(socket.getOutputStream(), true);
                }
                Thread listen = new Thread(() -> listen(info, socket, in), "lelink-session");
                listen.setDaemon(true);
                listen.start();
                IConnectListener listener = connectListener;
                if (listener != null) listener.onConnect(info, 0);
            } catch (IOException e) {
                IConnectListener listener = connectListener;
                if (listener != null) listener.onDisconnect(info, -1, 0);
            }
        });
    }

    public void disConnect(LelinkServiceInfo info) {
        worker.execute(this::close);
    }

    public void startPlayMedia(String url, int mediaType, boolean isLocalFile) {
        send("play " + url);
    }

    public void stopPlay() {
        send("stop");
    }

    public void addVolume() {
        send("volume " + VOLUME_STEP);
    }

    public void subVolume() {
        send("volume " + -VOLUME_STEP);
    }

    /** Position in seconds. */
    public void seekTo(int seconds) {
        send("seek " + seconds);
    }

    public void pause() {
        send("pause");
    }

    public void resume() {
        send("resume");
    }

    private void send(String command) {
        worker.execute(() -> {
            synchronized (this) {
                if (out != null) out.println(command);
            }
        });
    }

    private synchronized void close() {
        if (session == null) return;
        try {
            session.close();
        } catch (IOException ignored) {
            // already closed
        }
        session = null;
        out = null;
    }

    private void listen(LelinkServiceInfo info, Socket socket, BufferedReader in) {
        String last = "idle";
        try {
            for (String line; (line = in.readLine()) != null; ) {
                String[] status = line.split(" ");
                ILelinkPlayerListener listener = playerListener;
                if (!status[0].equals("status") || listener == null) continue;
                String state = status[1];
                if (!state.equals(last)) {
                    last = state;
                    switch (state) {
                        case "loading": listener.onLoading(); break;
                        case "playing": listener.onStart(); break;
                        case "paused": listener.onPause(); break;
                        case "completed": listener.onCompletion(); break;
                        case "stopped": listener.onStop(); break;
                        case "error": listener.onError(-1, 0); break;
                        default: break;
                    }
                }
                if (state.equals("playing") || state.equals("paused")) {
                    listener.onPositionUpdate(Long.parseLong(status[3]), Long.parseLong(status[2]));
                }
            }
        } catch (IOException ignored) {
            // the connection was closed
        }
        synchronized (this) {
            if (session == socket) {
                session = null;
                out = null;
            }
        }
        IConnectListener listener = connectListener;
        if (listener != null) listener.onDisconnect(info, 0, 0);
    }

    private static BufferedReader reader(Socket socket) throws IOException {
        return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
    }
}
