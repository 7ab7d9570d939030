// Part of the stand-in for the Lelink casting SDK (see LelinkSourceSDK), which no registry serves: the
// one receiver (the TV) that the stand-in finds, listening on 127.0.0.1. It greets each connection
// with "receiver <name>", takes line commands (play <url>, pause, resume, seek <s>, volume <delta>,
// stop) and answers each, and every half second, with "status <state> <position s> <duration s>
// <volume>". It plays by the clock; the duration is read from the media's MP4 header (mvhd), fetched
// from its URL or file. When the connection that started the media closes, playback stops.
package com.hpplay.sdk.source.api;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

public class LoopbackReceiver {
    public static final String NAME = "Loopback TV";
    private static LoopbackReceiver instance;

    private final ServerSocket server;
    private Socket owner;
    private String url;
    private String state = "idle";
    private int offset;
    private long since;
    private int duration;
    private int volume = 50;

    private LoopbackReceiver() throws IOException {
        server = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "loopback-tv");
        accept.setDaemon(true);
        accept.start();
    }

    /** The receiver, started on first use. */
    public static synchronized LoopbackReceiver get() throws IOException {
        if (instance == null) instance = new LoopbackReceiver();
        return instance;
    }

    public int port() {
        return server.getLocalPort();
    }

    public synchronized String url() {
        return url;
    }

    public synchronized String state() {
        position();
        return state;
    }

    public synchronized int volume() {
        return volume;
    }

    /** Seconds played. */
    public synchronized int position() {
        if (!state.equals("playing")) return offset;
        int now = offset + (int) ((System.nanoTime() - since) / 1_000_000_000L);
        if (now < duration) return now;
        state = "completed";
        return offset = duration;
    }

    private void accept() {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread session = new Thread(() -> serve(socket), "loopback-tv-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Timer ticker = new Timer(true);
        try (Socket s = socket) {
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            out.println("receiver " + NAME);
            ticker.schedule(new TimerTask() {
                @Override
                public void run() {
                    report(out);
                }
            }, 500, 500);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                command(socket, line, out);
                report(out);
            }
        } catch (IOException ignored) {
            // the sender went away
        } finally {
            ticker.cancel();
            synchronized (this) {
                if (owner == socket) stop();
            }
        }
    }

    private void report(PrintWriter out) {
        String status;
        synchronized (this) {
            int at = position();
            status = "status " + state + " " + at + " " + duration + " " + volume;
        }
        synchronized (out) {
            out.println(status);
        }
    }

    private synchronized void command(Socket from, String line, PrintWriter out) {
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "play":
                owner = from;
                url = arg;
                state = "loading";
                offset = 0;
                Thread load = new Thread(() -> load(arg, out), "loopback-tv-load");
                load.setDaemon(true);
                load.start();
                break;
            case "pause":
                if (state.equals("playing")) {
                    offset = position();
                    if (state.equals("playing")) state = "paused";
                }
                break;
            case "resume":
                if (state.equals("paused")) {
                    state = "playing";
                    since = System.nanoTime();
                }
                break;
            case "seek":
                if (state.equals("playing") || state.equals("paused") || state.equals("completed")) {
                    offset = Math.max(0, Math.min(duration, Integer.parseInt(arg.trim())));
                    since = System.nanoTime();
                    if (state.equals("completed") && offset < duration) state = "playing";
                }
                break;
            case "volume":
                volume = Math.max(0, Math.min(100, volume + Integer.parseInt(arg.trim())));
                break;
            case "stop":
                stop();
                break;
            default:
                break;
        }
    }

    private void stop() {
        state = "stopped";
        offset = 0;
        duration = 0;
    }

    private void load(String media, PrintWriter out) {
        int seconds;
        try (InputStream in = media.startsWith("http") ? new URL(media).openStream() : new FileInputStream(media)) {
            seconds = mp4Seconds(in);
        } catch (IOException | RuntimeException e) {
            seconds = -1;
        }
        synchronized (this) {
            if (!media.equals(url) || !state.equals("loading")) return;
            if (seconds < 0) {
                state = "error";
            } else {
                duration = seconds;
                state = "playing";
                since = System.nanoTime();
            }
        }
        report(out);
    }

    /** The movie's length from its header: moov/mvhd duration over its time scale. */
    static int mp4Seconds(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(stream));
        while (true) {
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] type = new byte[4];
            in.readFully(type);
            String name = new String(type, StandardCharsets.ISO_8859_1);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (name.equals("moov")) continue; // its boxes follow
            if (name.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.readFully(new byte[3 + (version == 1 ? 16 : 8)]);
                long scale = in.readInt() & 0xFFFFFFFFL;
                long length = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                return (int) (length / scale);
            }
            for (long left = size - header; left > 0; ) {
                long skipped = in.skip(left);
                if (skipped <= 0) throw new EOFException();
                left -= skipped;
            }
        }
    }
}
