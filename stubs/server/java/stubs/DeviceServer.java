/*
 * Stand-in for the local device server (the native "uSDKServer" that the device SDK under
 * com/galdarix would launch) and for the appliances it speaks for. It listens on
 * 127.0.0.1:56907 and speaks the SDK's JSON, one JSON text per line as ConnectionManager frames
 * it. Its devices come from devices.json next to this class. A subscription (103) is answered
 * with each subscribed device's attributes, as a change pushes them, if the device is on the
 * network and online; remote login (123) is refused (40205) without a session. A run drives the
 * appliances through the line-based control port 127.0.0.1:56908, directly or through the static
 * methods below:
 *   set MAC NAME VALUE | alarm MAC CODE | offline MAC | online MAC | drop    (answers "ok" or "error ...")
 *   config    (answers "ok" and the latest smart config's {"ap_sid":...,"ap_password":...})
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceServer {

	public static final int PORT = 56907;
	public static final int CONTROL_PORT = 56908;
	private static final int OFFLINE = 1, ONLINE = 2;

	private static DeviceServer instance;

	private JSONObject data;
	private Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private JSONObject smartConfig = new JSONObject();
	private CopyOnWriteArrayList<Socket> clients = new CopyOnWriteArrayList<Socket>();

	private static class Device {
		JSONObject info;
		boolean configured, joinsOnSmartConfig, online = true;
		Map<String, String> attrs = new LinkedHashMap<String, String>();
		LinkedHashSet<String> alarms = new LinkedHashSet<String>();
	}

	/**
	 * Starts the server once; later calls do nothing, as does a call while another copy (another
	 * class loader, or one started on its own) holds the port.
	 */
	public static synchronized void start() {
		if (instance == null) {
			try {
				instance = new DeviceServer();
			} catch (BindException e) {
				// already running
			} catch (Exception e) {
				throw new IllegalStateException("device server stand-in failed to start", e);
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("device server stand-in on 127.0.0.1:" + PORT + ", control on 127.0.0.1:" + CONTROL_PORT);
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Sets an attribute and pushes the device's status (201). */
	public static void setAttribute(String mac, String name, String value) {
		command("set " + mac + " " + name + " " + value);
	}

	/** Raises an alarm such as 522001 and pushes the device's alarms (201, isalarm true). */
	public static void raiseAlarm(String mac, String code) {
		command("alarm " + mac + " " + code);
	}

	/** Takes a device offline or online and pushes its connect status (206). */
	public static void setOnline(String mac, boolean online) {
		command((online ? "online " : "offline ") + mac);
	}

	/** Closes every app connection, as a crashed server would. */
	public static void dropClients() {
		command("drop");
	}

	/** The AP sid and password that the latest smart config sent. */
	public static JSONObject smartConfig() throws JSONException {
		return new JSONObject(command("config").substring(2));
	}

	/** Sends one line to the control port, wherever the server runs. */
	private static String command(String line) {
		start();
		try {
			Socket s = new Socket("127.0.0.1", CONTROL_PORT);
			new PrintWriter(s.getOutputStream(), true).println(line);
			String reply = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
			s.close();
			if (reply == null || !reply.startsWith("ok")) {
				throw new IllegalArgumentException(line + ": " + reply);
			}
			return reply;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private DeviceServer() throws IOException, JSONException {
		InputStream in = DeviceServer.class.getResourceAsStream("devices.json");
		data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		JSONArray list = data.getJSONArray("devices");
		for (int i = 0; i < list.length(); i++) {
			Device d = new Device();
			d.info = list.getJSONObject(i);
			d.configured = d.info.optBoolean("configured", true);
			d.joinsOnSmartConfig = !d.configured;
			JSONObject attrs = d.info.getJSONObject("attrs");
			for (Iterator<String> it = attrs.keys(); it.hasNext();) {
				String name = it.next();
				d.attrs.put(name, attrs.getString(name));
			}
			devices.put(d.info.getString("mac"), d);
		}
		final ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		final ServerSocket control = new ServerSocket(CONTROL_PORT, 50, InetAddress.getByName("127.0.0.1"));
		daemon(new Runnable() {
			public void run() {
				accept(server, false);
			}
		});
		daemon(new Runnable() {
			public void run() {
				accept(control, true);
			}
		});
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "device-server-stand-in");
		t.setDaemon(true);
		t.start();
	}

	private void accept(ServerSocket server, final boolean control) {
		while (true) {
			try {
				final Socket s = server.accept();
				daemon(new Runnable() {
					public void run() {
						serve(s, control);
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s, boolean control) {
		if (!control) {
			clients.add(s);
		}
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			String line;
			while ((line = in.readLine()) != null) {
				if (control) {
					out.println(control(line.trim()));
				} else {
					request(s, new JSONObject(line));
				}
			}
		} catch (Exception e) {
			// the peer went away or sent something else than JSON
		}
		clients.remove(s);
		try {
			s.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** One request from the SDK, answered or applied. */
	private synchronized void request(Socket s, JSONObject req) throws JSONException {
		int sn = req.optInt("sn");
		switch (req.optInt("cmd")) {
			case 106: // start
				send(s, reply(107, sn, 0).put("version", data.getString("version")));
				break;
			case 126: // refresh
				send(s, deviceList());
				break;
			case 101: // operators
				operate(s, req, sn);
				break;
			case 118: // smart config
				// no SSID: malformed; SSID or password over 31 bytes: too long
				String sid = req.optString("ap_sid"), pwd = req.optString("ap_password");
				smartConfig = new JSONObject().put("ap_sid", sid).put("ap_password", pwd);
				int errno = sid.length() == 0 ? 40039 : sid.getBytes().length > 31 ? 40040
						: pwd.getBytes().length > 31 ? 40041 : 0;
				send(s, reply(119, sn, errno));
				if (errno == 0) {
					daemon(new Runnable() {
						public void run() {
							join();
						}
					});
				}
				break;
			case 103: // subscription: each subscribed device on the network reports its state
				JSONArray macs = req.optJSONArray("macs");
				for (int i = 0; macs != null && i < macs.length(); i++) {
					String mac = macs.getJSONObject(i).optString("mac");
					Device d = devices.get(mac);
					if (d != null && d.configured && d.online) {
						send(s, status(new JSONObject().put("cmd", 201), mac, d, false));
					}
				}
				break;
			case 123: // remote login: refused without a session
				send(s, reply(124, sn, req.optString("session").length() == 0 ? 40205 : 0));
				break;
			case 110: // the device to configure and the APs it sees
				JSONObject ack = reply(111, sn, 0).put("ap_list", data.getJSONArray("aps"));
				for (Device d : devices.values()) {
					if (d.joinsOnSmartConfig) {
						ack.put("mac", d.info.getString("mac")).put("type", d.info.getInt("type"))
								.put("typeid", d.info.getString("typeid")).put("ip", "127.0.0.1")
								.put("room_name", d.info.optString("room_name"));
					}
				}
				send(s, ack);
				break;
			default: // 105 (unsubscription), 114 (log level) and pushes need no answer
				break;
		}
	}

	private void operate(Socket s, JSONObject req, int sn) throws JSONException {
		String mac = req.optString("mac");
		Device d = devices.get(mac);
		if (d == null || !d.configured) {
			send(s, reply(102, sn, 40047).put("mac", mac));
			return;
		}
		if (!d.online) {
			send(s, reply(102, sn, 40034).put("mac", mac));
			return;
		}
		JSONArray ops = req.optJSONArray("operators");
		for (int i = 0; ops != null && i < ops.length(); i++) {
			String name = ops.getJSONObject(i).optString("name");
			String value = ops.getJSONObject(i).optString("value");
			if (name.endsWith("ZZ")) {
				// query all: nothing changes
			} else if (name.endsWith("ZX")) {
				d.alarms.clear();
			} else if (name.equals("222001") || name.equals("222002")) {
				d.attrs.put("222001", name);
			} else {
				d.attrs.put(name, value);
			}
		}
		send(s, status(reply(102, sn, 0), mac, d, false));
	}

	/** Smart config: a moment later the joining device is on the network and online. */
	private void join() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			return;
		}
		synchronized (this) {
			for (Device d : devices.values()) {
				if (d.joinsOnSmartConfig) {
					d.configured = true;
					d.online = true;
				}
			}
			try {
				push(deviceList());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** One control line; the answer is "ok" or "error ...". */
	private synchronized String control(String line) {
		String[] w = line.split("\\s+");
		try {
			if (w[0].equals("drop")) {
				for (Socket s : clients) {
					s.close();
				}
				return "ok";
			}
			if (w[0].equals("config")) {
				return "ok" + smartConfig;
			}
			Device d = devices.get(w.length > 1 ? w[1] : "");
			if (d == null) {
				return "error unknown device";
			}
			if (w[0].equals("set") && w.length >= 3) {
				d.attrs.put(w[2], w.length > 3 ? w[3] : "");
				push(status(new JSONObject().put("cmd", 201), w[1], d, false));
			} else if (w[0].equals("alarm") && w.length == 3) {
				d.alarms.add(w[2]);
				push(status(new JSONObject().put("cmd", 201), w[1], d, true));
			} else if (w[0].equals("offline") || w[0].equals("online")) {
				d.online = w[0].equals("online");
				push(new JSONObject().put("cmd", 206).put("mac", w[1]).put("connect_status", d.online ? ONLINE : OFFLINE));
			} else {
				return "error usage: set MAC NAME VALUE | alarm MAC CODE | offline MAC | online MAC | drop";
			}
			return "ok";
		} catch (Exception e) {
			return "error " + e;
		}
	}

	private JSONObject reply(int cmd, int sn, int errno) throws JSONException {
		return new JSONObject().put("cmd", cmd).put("sn", sn).put("errno", errno);
	}

	/** The device's attributes, or its alarms, as a "status" array. */
	private JSONObject status(JSONObject json, String mac, Device d, boolean alarms) throws JSONException {
		JSONArray status = new JSONArray();
		if (alarms) {
			for (String code : d.alarms) {
				status.put(new JSONObject().put("name", code).put("value", ""));
			}
		} else {
			for (Map.Entry<String, String> e : d.attrs.entrySet()) {
				status.put(new JSONObject().put("name", e.getKey()).put("value", e.getValue()));
			}
		}
		return json.put("mac", mac).put("isalarm", alarms).put("status", status);
	}

	/** 204: the configured devices. */
	private JSONObject deviceList() throws JSONException {
		JSONArray list = new JSONArray();
		for (Device d : devices.values()) {
			if (d.configured) {
				list.put(new JSONObject().put("mac", d.info.getString("mac")).put("type", d.info.getInt("type"))
						.put("typeid", d.info.getString("typeid")).put("room_name", d.info.optString("room_name"))
						.put("ip", "127.0.0.1").put("local_or_remote", 1)
						.put("connect_status", d.online ? ONLINE : OFFLINE));
			}
		}
		return new JSONObject().put("cmd", 204).put("devices", list);
	}

	private void push(JSONObject json) {
		for (Socket s : clients) {
			send(s, json);
		}
	}

	private void send(Socket s, JSONObject json) {
		try {
			synchronized (s) {
				OutputStream out = s.getOutputStream();
				out.write((json.toString() + "\n").getBytes());
				out.flush();
			}
		} catch (IOException e) {
			// the app went away; its reader ends the connection
		}
	}
}
