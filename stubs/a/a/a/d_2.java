// Stands in for the live-auction client library (obfuscated a.a.a.*): the client, a real TCP client of live.LiveServer.
// Protocol: one JSON object per line, UTF-8. The client sends {"c":"login","zone","user","pass"} and
// {"c":"join","room","pass","spec"}; the server sends {"e":<event name>, params...}, where onJoinRoom and
// onRoomVariablesUpdate also carry "room" (its name) and "vars" ({name: value}). The client itself fires
// onConfigLoadSuccess/onConfigLoadFailure, onConnection {success} and onConnectionLost. onConnection reaches the
// listeners on the main thread, after what it is doing now (a service's start command); the rest run on the socket's
// reader thread.
package a.a.a;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class d_2 {

	private final boolean debug;
	private final Map<String, List<a_2>> listeners = new ConcurrentHashMap<String, List<a_2>>();
	private volatile Socket socket;
	private PrintWriter out;
	private a.a.a.a.b_2 room;

	public d_2(boolean debug) {
		this.debug = debug;
	}

	/** Adds a listener for the named event. */
	public void a(String event, a_2 listener) {
		listeners.computeIfAbsent(event, k -> new CopyOnWriteArrayList<a_2>()).add(listener);
	}

	/** Removes a listener of the named event. */
	public void b(String event, a_2 listener) {
		List<a_2> list = listeners.get(event);
		if (list != null) {
			list.remove(listener);
		}
	}

	/** Reads the config (<ip>, <port>); connects to them when autoConnect. */
	public void a(URL config, boolean autoConnect) {
		String ip;
		int port;
		try (InputStream in = config.openStream()) {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			ip = doc.getElementsByTagName("ip").item(0).getTextContent().trim();
			port = Integer.parseInt(doc.getElementsByTagName("port").item(0).getTextContent().trim());
		} catch (Exception e) {
			fire("onConfigLoadFailure", "{}");
			return;
		}
		fire("onConfigLoadSuccess", "{}");
		if (autoConnect) {
			connect(ip, port);
		}
	}

	/** Connects unless already connected; fires onConnection {success}. */
	public synchronized void connect(String host, int port) {
		if (socket != null && !socket.isClosed()) {
			return;
		}
		final Socket s;
		try {
			s = new Socket(host, port);
			out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
		} catch (IOException e) {
			fireOnMain("onConnection", "{\"success\":false,\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
			return;
		}
		socket = s;
		fireOnMain("onConnection", "{\"success\":true}");
		Thread reader = new Thread("live-client") {
			@Override
			public void run() {
				read(s);
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	/** Logs in: the server answers onLogin {success, error} and then onRoomListUpdate. */
	public void a(String zone, String user, String password) {
		send("c", "login", "zone", zone, "user", user, "pass", password);
	}

	/** Joins a room: the server answers onJoinRoom {room} or onJoinRoomError {error}. */
	public void a(String roomName, String password, boolean spectator) {
		send("c", "join", "room", roomName, "pass", password, "spec", spectator);
	}

	/** Disconnects; the reader then fires onConnectionLost. */
	public void g() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}

	private synchronized void send(Object... pairs) {
		JSONObject m = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				m.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		if (debug) {
			System.out.println("live > " + m);
		}
		out.println(m);
	}

	private void read(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				if (debug) {
					System.out.println("live < " + line);
				}
				c_2 params = new c_2(line);
				String type = (String) params.remove("e");
				if (type.equals("onJoinRoom")) {
					room = new a.a.a.a.b_2(params.getString("room"));
				}
				if (params.has("vars")) {
					params.put("changedVars", room.a((JSONObject) params.remove("vars")));
					params.put("room", room);
				}
				fire(type, params);
			}
		} catch (IOException | JSONException e) {
			// the connection is over
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
			fire("onConnectionLost", "{}");
		}
	}

	private void fireOnMain(final String type, final String json) {
		new Handler(Looper.getMainLooper()).post(() -> fire(type, json));
	}

	private void fire(String type, String json) {
		try {
			fire(type, new c_2(json));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private void fire(String type, c_2 params) {
		List<a_2> list = listeners.get(type);
		if (list != null) {
			for (a_2 listener : list) {
				listener.handleEvent(new b_2(type, params));
			}
		}
	}
}
