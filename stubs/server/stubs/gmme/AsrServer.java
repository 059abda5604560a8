/*
 * Stand-in for the real-time speech recognition service the media engine streams to (a service, not
 * rebuilt): a websocket server on 127.0.0.1 with a free port, speaking the engine's protocol. A session
 * opens with a bearer token, the client sends {"command":"START","audioConfig":{...}} and gets START back,
 * then binary DATA frames (int 1, int len, "DATA", int 2, long seqNo, int 3, int len, PCM bytes), then
 * {"command":"FINISH"}. No recognizer can be had here, so the final result describes the audio it got:
 * its length in seconds and how loud it was; no audio gives an empty text. A session without a bearer
 * token or with frames out of order is closed with code 4001.
 */
package stubs.gmme;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AsrServer extends WebSocketServer {
    public static final int REFUSED = 4001;

    private final CountDownLatch started = new CountDownLatch(1);

    /** Per connection: sample rate, frames and bytes received, sum of squares of the samples. */
    static final class Session {
        int sampleRate = 16000;
        long nextSeq = 1;
        long bytes;
        double energy;
    }

    public AsrServer() throws InterruptedException {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
        start();
        started.await(5, TimeUnit.SECONDS);
    }

    /** The websocket URL; its path contains "short", as the engine's short-audio service does. */
    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/v1/short/asr";
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        String auth = handshake.getFieldValue("Authorization");
        if (!auth.startsWith("Bearer ") || auth.length() <= "Bearer ".length() || "Bearer null".equals(auth)) {
            socket.close(REFUSED, "missing api key");
            return;
        }
        socket.setAttachment(new Session());
    }

    @Override
    public void onMessage(WebSocket socket, String message) {
        Session session = socket.getAttachment();
        try {
            JSONObject request = new JSONObject(message);
            String command = request.optString("command");
            if ("START".equals(command)) {
                JSONObject config = request.optJSONObject("audioConfig");
                session.sampleRate = config == null ? 16000 : config.optInt("sampleRate", 16000);
                socket.send(new JSONObject().put("command", "START").toString());
            } else if ("FINISH".equals(command)) {
                JSONObject result = new JSONObject().put("text", describe(session)).put("final", true)
                    .put("isPartialFinal", true);
                socket.send(new JSONObject().put("command", "DATA").put("result", result).toString());
                socket.close(1000, "finished");
            }
        } catch (JSONException e) {
            socket.close(REFUSED, "bad command");
        }
    }

    @Override
    public void onMessage(WebSocket socket, ByteBuffer frame) {
        Session session = socket.getAttachment();
        if (frame.getInt() != 1) {
            socket.close(REFUSED, "bad frame");
            return;
        }
        byte[] command = new byte[frame.getInt()];
        frame.get(command);
        if (!"DATA".equals(new String(command, StandardCharsets.UTF_8)) || frame.getInt() != 2
            || frame.getLong() != session.nextSeq++ || frame.getInt() != 3) {
            socket.close(REFUSED, "bad frame");
            return;
        }
        int length = frame.getInt();
        for (int i = 0; i + 1 < length; i += 2) {
            short sample = (short) ((frame.get() & 0xff) | (frame.get() << 8));
            session.energy += (double) sample * sample;
        }
        session.bytes += length;
    }

    private static String describe(Session session) {
        if (session.bytes == 0) {
            return "";
        }
        double seconds = session.bytes / 2.0 / session.sampleRate;
        double rms = Math.sqrt(session.energy / (session.bytes / 2.0));
        return String.format(Locale.ROOT, "%.1f seconds of %s audio", seconds, rms < 100 ? "silent" : "spoken");
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
    }
}
