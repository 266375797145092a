/*
 * Keeps at most one websocket to the game server, shared app-wide through getInstance. connect
 * starts an asynchronous handshake only when neither a pending call nor an open socket exists.
 * Each attempt gets its own SocketListener, which installs the socket on open or clears the shared
 * fields when that attempt fails or closes. Sends and closes run one at a time on a single
 * background thread, which reads the socket under the manager's lock. Every text frame, failure or
 * close is handed to the registered listeners on the main thread, and a socket that opens after
 * disconnect is closed by its own listener.
 */
package com.pridatra.catchtoy.network.websocket;

import android.os.Handler;
import android.os.Looper;

import com.pridatra.catchtoy.util.Logger;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.ws.WebSocket;
import com.squareup.okhttp.ws.WebSocketCall;
import com.squareup.okhttp.ws.WebSocketListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

/**
 * The app-wide websocket to the game server
 */
public class WSManager {

    private static final String TAG = WSManager.class.getSimpleName();
    private static final String URL = "wss://toyserver.example:9443/ws";

    /** The last frame handed to send() */
    public static String lastSentMessage;

    private static WSManager instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * One thread, so frames and closes go out in the order send and disconnect queued them, and
     * the blocking socket writes never run on the caller's thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so dispatch can iterate on the main thread while listeners are added or
     * removed from any thread.
     */
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * call is set only while a handshake is pending and webSocket only once one is open; both are
     * read and written under this object's lock.
     */
    private WebSocketCall call;
    private WebSocket webSocket;

    private WSManager() {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        // the socket waits for frames without limit
        client.setReadTimeout(0, TimeUnit.SECONDS);
    }

    public static synchronized WSManager getInstance() {
        if (instance == null) {
            instance = new WSManager();
        }
        return instance;
    }

    public synchronized void connect() {
        // A second connect while opening or open is ignored, so repeated calls never create
        // parallel sockets.
        if (call != null || webSocket != null) {
            return;
        }
        call = WebSocketCall.create(client, new Request.Builder().url(URL).build());
        // The listener keeps this call so it can later tell whether it is still the current
        // attempt.
        call.enqueue(new SocketListener(call));
    }

    public synchronized void disconnect() {
        // a call still opening is closed by its listener's onOpen: cancelling it mid-handshake leaks the socket
        call = null;
        // The socket is detached under the lock, then closed on the sender thread after any frames
        // already queued, with normal-closure code 1000.
        final WebSocket socket = webSocket;
        webSocket = null;
        if (socket != null) {
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        socket.close(1000, "bye");
                    } catch (IOException | IllegalStateException e) {
                        Logger.debug(TAG, "close: " + e);
                    }
                }
            });
        }
    }

    public void send(final String json) {
        // Recorded before the socket is checked, so it holds the last frame even when no socket
        // was open to carry it.
        lastSentMessage = json;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                WebSocket socket;
                // The socket is read when the task runs, not when send was called; a frame queued
                // before any socket is open is skipped, and send never waits for a connection.
                synchronized (WSManager.this) {
                    socket = webSocket;
                }
                if (socket == null) {
                    return;
                }
                try {
                    socket.sendMessage(RequestBody.create(WebSocket.TEXT, json));
                } catch (IOException | IllegalStateException e) {
                    Logger.debug(TAG, "send: " + e);
                }
            }
        });
    }

    public void addListener(MessageListener listener) {
        // Adding the same listener twice has no effect, so it receives each message once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    private void dispatch(final int type, final String message) {
        // Posted to the main looper so listeners can touch views; type 0 carries a frame's text,
        // and -1 carries the failure or close reason.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : listeners) {
                    listener.onMessage(type, message);
                }
            }
        });
    }

    /** Listener of one connection; a later connect() gets its own */
    private class SocketListener implements WebSocketListener {

        private final WebSocketCall ownCall;
        /**
         * Stays null until this attempt opens, which keeps closed() from clearing a socket that
         * belongs to another attempt.
         */
        private WebSocket ownSocket;

        SocketListener(WebSocketCall ownCall) {
            this.ownCall = ownCall;
        }

        private void closed() {
            synchronized (WSManager.this) {
                // Shared fields are cleared only while they still belong to this attempt; a newer
                // connect() owns its own call and socket, which must be kept.
                if (call == ownCall) {
                    call = null;
                }
                if (ownSocket != null && webSocket == ownSocket) {
                    webSocket = null;
                }
            }
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (WSManager.this) {
                // If the call is still current, no disconnect ran meanwhile: the socket becomes
                // the shared one and call is cleared because the handshake is over.
                if (call == ownCall) {
                    call = null;
                    ownSocket = socket;
                    webSocket = socket;
                    return;
                }
            }
            // disconnect() came first
            try {
                socket.close(1000, "bye");
            } catch (IOException | IllegalStateException e) {
                Logger.debug(TAG, "close: " + e);
            }
        }

        @Override
        public void onFailure(IOException e, Response response) {
            // Fields are cleared before dispatch, so a listener reacting to -1 can call connect()
            // and start a fresh attempt.
            closed();
            dispatch(-1, String.valueOf(e));
        }

        @Override
        public void onMessage(ResponseBody payload) throws IOException {
            // Only text frames reach listeners; any other payload is closed unread, which releases
            // its body.
            if (WebSocket.TEXT.equals(payload.contentType())) {
                dispatch(0, payload.string());
            } else {
                payload.close();
            }
        }

        @Override
        public void onPong(Buffer payload) {
        }

        @Override
        public void onClose(int code, String reason) {
            closed();
            dispatch(-1, reason);
        }
    }
}
