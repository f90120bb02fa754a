package com.renbeto.mcx;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A test's own manager on a loopback port: takes the app's connection, reads its requests and sends
 * the lines the test gives.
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

		@Override
		public String toString() {
			return code + " " + String.join("#", msg);
		}
	}

	private final ServerSocket server;
	private Socket socket;
	private DataInputStream in;
	private OutputStream out;

	FakeManager() throws IOException {
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		server.setSoTimeout(1);
	}

	int port() {
		return server.getLocalPort();
	}

	/** The next request, with the main looper idled while it is awaited. */
	Request read() throws IOException {
		AppHost.waitFor(() -> available() > 0);
		StringBuilder digits = new StringBuilder();
		for (int b; (b = in.read()) != '$';)
			digits.append((char) b);
		int len = Integer.parseInt(digits.substring(0, digits.length() - 3));
		int code = Integer.parseInt(digits.substring(digits.length() - 3));
		byte[] rest = new byte[len - 6];
		in.readFully(rest);
		String[] body = new String(rest, StandardCharsets.ISO_8859_1).split("#", -1);
		return new Request(code, Arrays.copyOfRange(body, 2, body.length));
	}

	/** The next request with this code; the ones before it are passed over. */
	Request read(int code) throws IOException {
		for (Request request;;)
			if ((request = read()).code == code) return request;
	}

	/** Waits for this request, its message fields joined by '#'; the ones before it are passed over. */
	void expect(int code, String msg) throws IOException {
		while (!String.join("#", read(code).msg).equals(msg))
			;
	}

	private int available() {
		try {
			if (socket == null) {
				socket = server.accept();
				in = new DataInputStream(socket.getInputStream());
				out = socket.getOutputStream();
			}
			return in.available();
		} catch (SocketTimeoutException e) {
			return 0;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the app to close this link, then takes its next connection. */
	void awaitClose() throws IOException {
		AppHost.waitFor(() -> available() >= 0);
		socket.setSoTimeout(1);
		AppHost.waitFor(() -> {
			try {
				return in.read() < 0; // requests still on their way are passed over
			} catch (SocketTimeoutException e) {
				return false;
			} catch (IOException e) {
				return true;
			}
		});
		socket.close();
		socket = null;
	}

	/** Sends one line to the app, once it has connected. */
	void send(String line) throws IOException {
		AppHost.waitFor(() -> available() >= 0);
		out.write((line + "\n").getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	/** The interactive manager's header with today's date. */
	static String header(int code, int error) {
		return code + "$12/12/2026$0$" + error;
	}

	@Override
	public void close() throws IOException {
		if (socket != null) socket.close();
		server.close();
	}
}
