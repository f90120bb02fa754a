/*
 * Stand-in for the exchange's interactive manager and broadcast manager, which can't be had here.
 * Written from the app's own callers (see README): it speaks their wire protocol on loopback, signs
 * users in from a plain data file, hands out its contracts, keeps each login's portfolio, messages,
 * alerts and password, and builds quotes, market depth and one-minute bars from ticks typed on its
 * standard input. Entitlements (110) are always answered unpaid.
 *
 * Run: java stubs/managers/Managers.java [data file] [interactive port] [broadcast port]
 */

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Managers {

	static class User {
		String password;
		boolean expired;
		List<String> portfolio = new ArrayList<>();
		List<Alert> alerts = new ArrayList<>();
	}

	static class Alert {
		String key, symbol, type, operator;
		BigDecimal value;
		boolean executed;

		String text() {
			return symbol + " " + type + " " + operator + " " + value.toPlainString();
		}
	}

	/** A contract's 141 fields [2]..[21] but the unread [17], and the day built from its ticks. */
	static class Contract {
		String[] fields;
		BigDecimal open, high, low, ltp, bid, ask, value = BigDecimal.ZERO;
		long bidQty, askQty, lastQty, volume;
		String indicator = "BUY", time = "-";
		Map<String, BigDecimal[]> bars = new LinkedHashMap<>();

		String gateway() { return fields[0]; }
		String symbol() { return fields[2]; }
		String token() { return fields[6]; }
		BigDecimal buyRef() { return new BigDecimal(fields[15]); }
		BigDecimal sellRef() { return new BigDecimal(fields[16]); }
	}

	/** One app connection; the code that reads it decides which manager it plays. */
	static class Link {
		final Socket socket;
		final OutputStream out;
		final boolean broadcast;
		String login = "";
		final Map<String, Boolean[]> subscribed = new HashMap<>(); // key -> {type 0, type 1}
		final List<ScheduledFuture<?>> flashes = new ArrayList<>();

		Link(Socket socket, boolean broadcast) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
			this.broadcast = broadcast;
		}

		synchronized void send(String line) {
			try {
				out.write((line + "\n").getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	static final Map<String, User> users = new HashMap<>();
	static final Map<String, Contract> contracts = new LinkedHashMap<>();
	static final List<String> chats = new ArrayList<>();
	static final List<Link> links = new CopyOnWriteArrayList<>();
	static final ScheduledExecutorService timers = Executors.newScheduledThreadPool(1);
	static String version = "1.0";
	static int uniqueIds = 0;

	public static void main(String[] args) throws Exception {
		String data = args.length > 0 ? args[0] : "stubs/managers/sample-data.txt";
		int intPort = args.length > 1 ? Integer.parseInt(args[1]) : 5677;
		int bcastPort = args.length > 2 ? Integer.parseInt(args[2]) : 5678;
		load(data);
		listen(intPort, false);
		listen(bcastPort, true);
		System.out.println("interactive manager on 127.0.0.1:" + intPort + ", broadcast manager on 127.0.0.1:"
				+ bcastPort + "; " + users.size() + " users, " + contracts.size() + " contracts");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			synchronized (Managers.class) {
				command(line.trim());
			}
		}
	}

	static void load(String file) throws IOException {
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.trim().split("\\s+");
				if (f[0].equals("version")) {
					version = f[1];
				} else if (f[0].equals("user")) {
					User user = new User();
					user.password = f[2];
					user.expired = f[3].equals("expired");
					users.put(f[1], user);
				} else if (f[0].equals("contract")) {
					Contract c = new Contract();
					c.fields = Arrays.copyOfRange(f, 1, 20);
					contracts.put(c.gateway() + "_" + c.token(), c);
				}
			}
		}
	}

	static void listen(int port, boolean broadcast) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true) {
				try {
					Link link = new Link(server.accept(), broadcast);
					links.add(link);
					new Thread(() -> serve(link)).start();
				} catch (IOException e) {
					return;
				}
			}
		}).start();
	}

	/** Requests come as <len><body>, len = bytes of body + 2, body = code$date$len$error#login$id#msg. */
	static void serve(Link link) {
		try (DataInputStream in = new DataInputStream(link.socket.getInputStream())) {
			while (true) {
				StringBuilder digits = new StringBuilder();
				for (int b; (b = in.read()) != '$';) {
					if (b < 0) throw new EOFException();
					digits.append((char) b);
				}
				int len = Integer.parseInt(digits.substring(0, digits.length() - 3));
				String code = digits.substring(digits.length() - 3);
				byte[] rest = new byte[len - 2 - 4];
				in.readFully(rest);
				String[] body = (code + "$" + new String(rest, StandardCharsets.ISO_8859_1)).split("#", -1);
				link.login = body[1].split("\\$")[0];
				String[] msg = Arrays.copyOfRange(body, 2, body.length);
				System.out.println((link.broadcast ? "broadcast " : "interactive ") + link.login + " " + code
						+ " " + String.join("#", msg));
				synchronized (Managers.class) {
					if (link.broadcast) broadcastRequest(link, Integer.parseInt(code), msg);
					else interactiveRequest(link, Integer.parseInt(code), msg);
				}
			}
		} catch (Exception e) {
			System.out.println((link.broadcast ? "broadcast " : "interactive ") + link.login + " closed");
		} finally {
			synchronized (Managers.class) {
				links.remove(link);
				for (ScheduledFuture<?> flash : link.flashes) flash.cancel(false);
			}
			link.close();
		}
	}

	static String header(int code, int error) {
		return code + "$" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + "$0$" + error;
	}

	static void interactiveRequest(Link link, int code, String[] msg) {
		User user = users.get(link.login);
		switch (code) {
		case 120:
			int error = user == null ? 108 : !user.password.equals(msg[0]) ? 117 : 0;
			if (error == 0 && user.expired) {
				if (msg[1].isEmpty()) {
					error = 102;
				} else {
					user.password = msg[1];
					user.expired = false;
				}
			}
			if (error != 0) {
				link.send(header(121, error));
				return;
			}
			List<String> gateways = new ArrayList<>();
			for (Contract c : contracts.values())
				if (!gateways.contains(c.gateway())) gateways.add(c.gateway());
			link.send(header(121, 0) + "#" + link.login + "$" + (++uniqueIds) + "#-#-#" + version + "#" + msg[2]
					+ "#" + String.join(",", gateways) + "#-#0#}{1");
			break;
		case 131:
			if (msg[0].equals("true")) {
				for (Contract c : contracts.values()) {
					String[] f = c.fields.clone();
					f[14] = f[14] + "#-"; // [17] is not read
					link.send(header(141, 0) + "#" + link.login + "#" + String.join("#", f));
				}
			}
			String today = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date());
			link.send(header(110, 0) + "#" + link.login + "#0#0#0#" + today + "#" + today + "#" + today);
			link.send(portfolio(link.login, user));
			link.send(header(134, 0));
			break;
		case 108:
			user.portfolio.clear();
			for (String token : msg)
				if (!token.isEmpty()) user.portfolio.add(token);
			link.send(portfolio(link.login, user));
			break;
		case 106:
			for (String chat : chats) link.send(header(107, 0) + "#-#" + chat);
			break;
		case 142:
			int result = !user.password.equals(msg[0]) ? 117 : msg[1].equals(msg[0]) ? 114 : 0;
			if (result == 0) user.password = msg[1];
			link.send(header(143, result));
			break;
		case 101:
			link.send(header(101, 0) + "#IntHeartBeat");
			break;
		}
	}

	static String portfolio(String login, User user) {
		StringBuilder line = new StringBuilder(header(109, 0) + "#" + login);
		for (String token : user.portfolio) line.append("#").append(token);
		return line.toString();
	}

	static void broadcastRequest(Link link, int code, String[] msg) {
		User user = users.get(link.login);
		switch (code) {
		case 400:
			link.send("404");
			break;
		case 402:
		case 403:
			String key = msg[0] + "_" + msg[1];
			int type = msg[2].equals("0") ? 0 : 1;
			link.subscribed.computeIfAbsent(key, k -> new Boolean[] { false, false })[type] = code == 402;
			Contract c = contracts.get(key);
			if (code == 402 && c != null && c.ltp != null) link.send(type == 0 ? depth(c) : quote(c));
			break;
		case 406:
			Contract bars = contracts.get(msg[0] + "_" + msg[1]);
			if (bars == null) return;
			for (Map.Entry<String, BigDecimal[]> bar : bars.bars.entrySet()) {
				BigDecimal[] b = bar.getValue();
				link.send("407#" + b[0].toPlainString() + "#" + b[1].toPlainString() + "#" + b[2].toPlainString() + "#"
						+ b[3].toPlainString() + "#" + b[4].toPlainString() + "#" + bar.getKey());
			}
			break;
		case 408:
			Alert alert = new Alert();
			alert.key = msg[0] + "_" + msg[1];
			alert.symbol = msg[2];
			alert.type = msg[3];
			alert.operator = msg[4];
			alert.value = new BigDecimal(msg[5]);
			user.alerts.add(alert);
			break;
		case 410:
			for (Alert a : user.alerts) link.send("411#" + (a.executed ? "Executed: " : "NonExecuted: ") + a.text());
			break;
		case 415:
			user.alerts.clear();
			break;
		case 412:
			long minutes = Long.parseLong(msg[4]);
			Contract flashed = contracts.get(msg[0] + "_" + msg[1]);
			if (minutes <= 0 || flashed == null) return;
			boolean indicator = msg[3].equals("true");
			link.flashes.add(timers.scheduleAtFixedRate(() -> {
				synchronized (Managers.class) {
					link.send("413#" + flash(flashed, indicator));
				}
			}, minutes, minutes, TimeUnit.MINUTES));
			break;
		case 414:
			for (ScheduledFuture<?> flash : link.flashes) flash.cancel(false);
			link.flashes.clear();
			break;
		case 101:
			link.send("101#bcastHeartBeat");
			break;
		}
	}

	static String flash(Contract c, boolean indicator) {
		if (c.ltp == null) return c.symbol() + "@No trade yet";
		return c.symbol() + "@LTP " + c.ltp.toPlainString() + "  Bid " + c.bid.toPlainString() + "  Ask "
				+ c.ask.toPlainString() + "@Change " + net(c).toPlainString() + " (" + percent(c).toPlainString() + "%)"
				+ (indicator ? "@Signal " + c.indicator : "");
	}

	/** Prices marked * in the protocol go as offsets from the sell reference price. */
	static String off(BigDecimal price, BigDecimal ref) {
		return price.subtract(ref).toPlainString();
	}

	static BigDecimal net(Contract c) {
		return c.ltp.subtract(c.sellRef());
	}

	static BigDecimal percent(Contract c) {
		return c.sellRef().signum() == 0 ? BigDecimal.ZERO
				: net(c).multiply(BigDecimal.valueOf(100)).divide(c.sellRef(), 2, RoundingMode.HALF_UP);
	}

	static String quote(Contract c) {
		BigDecimal s = c.sellRef();
		return "301#" + c.gateway() + "#" + c.token() + "#" + off(c.ltp, s) + "#" + c.bidQty + "#" + c.askQty + "#"
				+ off(c.bid, c.buyRef()) + "#" + off(c.ask, s) + "#" + net(c).toPlainString() + "#" + off(c.high, s) + "#"
				+ off(c.low, s) + "#" + c.indicator;
	}

	static String depth(Contract c) {
		BigDecimal s = c.sellRef();
		BigDecimal atp = c.value.divide(BigDecimal.valueOf(c.volume), 2, RoundingMode.HALF_UP);
		return "300#" + c.gateway() + "#" + c.token() + "#" + off(c.ltp, s) + "#" + c.bidQty + "#" + c.askQty + "#"
				+ off(c.bid, c.buyRef()) + "#" + off(c.ask, s) + "#" + net(c).toPlainString() + "#" + off(c.open, s) + "#"
				+ off(c.high, s) + "#" + off(c.low, s) + "#0#0#" + off(atp, s) + "#" + c.bidQty + "#" + c.askQty + "#"
				+ c.lastQty + "#" + c.volume + "#" + c.value.toPlainString() + "#" + off(c.bid, s) + "#" + off(c.ask, s)
				+ "#" + off(new BigDecimal(c.fields[10]), s) + "#" + off(new BigDecimal(c.fields[11]), s) + "#"
				+ percent(c).toPlainString() + "#" + c.time + "#" + c.indicator;
	}

	static void command(String line) {
		String[] f = line.split("\\s+", 2);
		String rest = f.length > 1 ? f[1] : "";
		String[] a = rest.split("\\s+");
		switch (f[0]) {
		case "tick":
			tick(a);
			break;
		case "ticker":
			sendInteractive(null, header(105, 0) + "#-#" + rest);
			break;
		case "chat":
			chats.add(rest);
			sendInteractive(null, header(103, 0) + "#-#" + rest);
			break;
		case "ref":
			Contract c = contracts.get(a[0] + "_" + a[1]);
			if (c == null) break;
			c.fields[15] = a[2];
			c.fields[16] = a[3];
			if (a.length > 5) {
				c.fields[17] = a[4];
				c.fields[18] = a[5];
			}
			sendInteractive(null, header(140, 0) + "#-#" + a[0] + "#" + a[1] + "#" + c.fields[15] + "#" + c.fields[16]
					+ "#" + c.fields[17] + "#" + c.fields[18]);
			break;
		case "logoff":
			sendInteractive(rest.isEmpty() ? null : rest, header(123, 0));
			break;
		case "bcastlogout":
			for (Link link : links)
				if (link.broadcast && (rest.isEmpty() || link.login.equals(rest))) link.send("405");
			break;
		case "":
			break;
		default:
			System.out.println("commands: tick GATEWAY TOKEN LTP BID ASK QTY [BIDQTY ASKQTY] | ticker TEXT | chat TEXT"
					+ " | ref GATEWAY TOKEN BUYREF SELLREF [BUYOFFSET SELLOFFSET] | logoff [LOGIN] | bcastlogout [LOGIN]");
		}
	}

	static void sendInteractive(String login, String line) {
		for (Link link : links)
			if (!link.broadcast && (login == null || link.login.equals(login))) link.send(line);
	}

	/** tick GATEWAY TOKEN LTP BID ASK QTY [BIDQTY ASKQTY] */
	static void tick(String[] a) {
		Contract c = contracts.get(a[0] + "_" + a[1]);
		if (c == null) {
			System.out.println("no contract " + a[0] + " " + a[1]);
			return;
		}
		BigDecimal ltp = new BigDecimal(a[2]);
		long qty = Long.parseLong(a[5]);
		if (c.ltp != null) c.indicator = ltp.compareTo(c.ltp) >= 0 ? "BUY" : "SELL";
		c.open = c.open == null ? ltp : c.open;
		c.high = c.high == null ? ltp : c.high.max(ltp);
		c.low = c.low == null ? ltp : c.low.min(ltp);
		c.ltp = ltp;
		c.bid = new BigDecimal(a[3]);
		c.ask = new BigDecimal(a[4]);
		c.bidQty = a.length > 7 ? Long.parseLong(a[6]) : qty;
		c.askQty = a.length > 7 ? Long.parseLong(a[7]) : qty;
		c.lastQty = qty;
		c.volume += qty;
		c.value = c.value.add(ltp.multiply(BigDecimal.valueOf(qty)));
		Date now = new Date();
		c.time = new SimpleDateFormat("HH:mm:ss").format(now);
		BigDecimal[] bar = c.bars.computeIfAbsent(new SimpleDateFormat("HH:mm").format(now),
				k -> new BigDecimal[] { ltp, ltp, ltp, ltp, BigDecimal.ZERO });
		bar[1] = bar[1].max(ltp);
		bar[2] = bar[2].min(ltp);
		bar[3] = ltp;
		bar[4] = bar[4].add(BigDecimal.valueOf(qty));

		String key = a[0] + "_" + a[1];
		for (Link link : links) {
			Boolean[] types = link.subscribed.get(key);
			if (!link.broadcast || types == null) continue;
			if (types[1]) link.send(quote(c));
			if (types[0]) link.send(depth(c));
		}
		for (Map.Entry<String, User> user : users.entrySet()) {
			for (Alert alert : user.getValue().alerts) {
				if (alert.executed || !alert.key.equals(key)) continue;
				BigDecimal price = alert.type.equals("BuyPrice") ? c.bid : alert.type.equals("SellPrice") ? c.ask : ltp;
				int cmp = price.compareTo(alert.value);
				if (alert.operator.equals("<") ? cmp < 0 : alert.operator.equals(">") ? cmp > 0 : cmp == 0) {
					alert.executed = true;
					for (Link link : links)
						if (link.broadcast && link.login.equals(user.getKey()))
							link.send("409#Alert@" + alert.text() + "@" + c.time + "  " + alert.type + " " + price.toPlainString());
				}
			}
		}
	}
}
