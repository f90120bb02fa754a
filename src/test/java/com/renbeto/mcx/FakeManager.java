package com.renbeto.mcx;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * A test's own manager on a loopback port: takes the app's connections one after another, collects
 * their requests and sends the lines the test gives.
 */
final class FakeManager implements AutoCloseable {

	/** One request of the app: its transaction code and the fields of its message. */
	static final class Request {
		final int code;
		final String[] msg;

		Request(int code, String[] msg) {
			this.code = code;
			this.msg = msg;
		}

		String message() {
			return String.join("#", msg);
		}
	}

	private final ServerSocket server;
	private volatile Socket link;
	/** Every request so far, and those that the test has not taken yet. */
	final List<Request> history = new CopyOnWriteArrayList<>();
	private final List<Request> pending = new CopyOnWriteArrayList<>();

	FakeManager() throws IOException {
		// Port 0 takes a free port; only loopback connections are accepted.
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread reader = new Thread(this::serve);
		// Daemon, so a reader blocked in accept never keeps the test JVM alive.
		reader.setDaemon(true);
		reader.start();
	}

	int port() {
		return server.getLocalPort();
	}

	/** Requests come as <len><body>, len = bytes of body + 2, body = code$date$len$error#login$id#msg. */
	private void serve() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept(); DataInputStream in = new DataInputStream(socket.getInputStream())) {
				// Connections are served one at a time, so link is the app's newest connection.
				link = socket;
				while (true) {
					StringBuilder digits = new StringBuilder();
					// The prefix up to the first '$' is the length digits followed by the
					// three-digit code: "40120" gives len 40 and code 120.
					for (int b; (b = in.read()) != '$';) {
						// End of stream ends this connection; the loop then waits for the app's
						// next one.
						if (b < 0) throw new EOFException();
						digits.append((char) b);
					}
					// This assumes the code is exactly three digits.
					int len = Integer.parseInt(digits.substring(0, digits.length() - 3));
					// The code and its '$' are four bytes of the body already read: len 40 means a
					// body of 38 bytes, with 34 left = 40 - 6.
					byte[] rest = new byte[len - 6];
					in.readFully(rest);
					// -1 keeps trailing empty fields; fields 0 and 1 are the header's
					// date$len$error and login$id parts, and the rest is the message.
					String[] body = new String(rest, StandardCharsets.ISO_8859_1).split("#", -1);
					Request request = new Request(Integer.parseInt(digits.substring(digits.length() - 3)),
							Arrays.copyOfRange(body, 2, body.length));
					history.add(request);
					pending.add(request);
				}
			} catch (IOException e) {
				// A null link is what awaitClose waits for.
				link = null;
			}
		}
	}

	/** Waits for a request that matches and takes it; the others stay for later. */
	Request take(Predicate<Request> wanted) {
		Request[] found = new Request[1];
		AppHost.waitFor(() -> {
			for (Request request : pending)
				if (wanted.test(request)) {
					// Removing during the loop is allowed here: the iterator walks a snapshot of
					// the list.
					pending.remove(request);
					found[0] = request;
					return true;
				}
			return false;
		});
		return found[0];
	}

	Request read(int code) {
		return take(request -> request.code == code);
	}

	/** Waits for this request, its message fields joined by '#'. */
	void expect(int code, String msg) {
		take(request -> request.code == code && request.message().equals(msg));
	}

	/** Whether the app has sent this request. */
	boolean sent(int code, String msg) {
		for (Request request : history)
			if (request.code == code && request.message().equals(msg)) return true;
		return false;
	}

	/** Drops the requests not taken yet. */
	void passOver() {
		pending.clear();
	}

	/** Waits for the app to close its link. */
	void awaitClose() {
		AppHost.waitFor(() -> link == null);
	}

	/** Sends one line to the app, once it has connected. */
	void send(String line) throws IOException {
		AppHost.waitFor(() -> link != null);
		OutputStream out = link.getOutputStream();
		// Each reply ends with a newline; ISO_8859_1 writes one byte for each character.
		out.write((line + "\n").getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	/** Sends the start of a line, if any, then drops the link with a reset, as a manager that fails does. */
	void reset(String unfinished) throws IOException {
		AppHost.waitFor(() -> link != null);
		Socket socket = link;
		socket.getOutputStream().write(unfinished.getBytes(StandardCharsets.ISO_8859_1));
		// A linger of zero makes close send a reset, so the app sees an error instead of a normal
		// end of stream.
		socket.setSoLinger(true, 0);
		socket.close();
	}

	/** The interactive manager's header; the app reads only the code and the error. */
	static String header(int code, int error) {
		// The date and length fields are fixed values.
		return code + "$12/12/2026$0$" + error;
	}

	@Override
	public void close() throws IOException {
		// Closing the server ends the loop in serve; closing the link ends its blocked read.
		server.close();
		Socket socket = link;
		if (socket != null) socket.close();
	}
}
