/*
 * Stand-in for the maker's servers, which can't be had: the Norletix identity
 * server (with its administration paths), the TRUshare server and the package
 * repository. One program serves them all on one port, reading and writing the
 * bodies with the project's own codecs and answering from the data it holds
 * (seeded from standin.json) and what it receives.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.io.Utils;
import net.norletix.tpa.io.codec.JSONCodec;
import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.io.impl.NetException;

import org.codehaus.jettison.json.JSONTokener;

/**
 * Serves the stand-in paths: http://host:port/identity (identity server),
 * /admin (administration and identity resolver), /profile, /log, /trushare
 * (TRUshare) and /repository (package repository).
 */
public class StandIn {

	/** A path's answer to one call. */
	public interface Handler {
		void handle(Call call) throws Exception;
	}

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
	final Data data;

	private StandIn(InetAddress host, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.setExecutor(executor);
		data = Data.seed();
		IdentityPaths.register(this);
		AdminPaths.register(this);
		CommunityPaths.register(this);
		SubscriptionPaths.register(this);
		SharePaths.register(this);
		WorkflowPaths.register(this);
		RepositoryPaths.register(this);
		server.createContext("/", this::dispatch);
		server.start();
	}

	/**
	 * Starts the stand-in on the given port of the loopback interface (0: a free one).
	 */
	public static StandIn start(int port) throws IOException {
		return new StandIn(InetAddress.getLoopbackAddress(), port);
	}

	public static void main(String[] args) throws IOException {
		StandIn standIn = start(Integer.parseInt(args[0]));
		for (String service : new String[] { "identity", "admin", "profile", "log", "trushare", "repository" }) {
			System.out.println(service + ": " + standIn.getURL() + "/" + service);
		}
	}

	public String getURL() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	/** The log entries the log service received. */
	public List<LogEntry> getLogs() {
		return data.logs;
	}

	public void stop() {
		server.stop(0);
		executor.shutdown();
	}

	/**
	 * Routes a method and a path (in any case) to a handler; a path ending in
	 * "/*" takes every path below it.
	 */
	void on(String method, String path, Handler handler) {
		routes.put((method + " " + path).toLowerCase(), handler);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Call call = new Call(this, exchange);
		try {
			String path = exchange.getRequestURI().getPath();
			String key = (exchange.getRequestMethod() + " " + path).toLowerCase();
			Handler handler = routes.get(key);
			while (handler == null && key.lastIndexOf('/') > key.indexOf(' ')) {
				call.tail = path.substring(key.lastIndexOf('/') - key.indexOf(' '));
				key = key.substring(0, key.lastIndexOf('/'));
				handler = routes.get(key + "/*");
			}
			if (handler == null) {
				throw new ServiceException(404, path);
			}
			if (call.header(Data.AUTH_HEADER) != null) {
				call.session();
			}
			if ("application/x-www-form-urlencoded".equals(call.header("content-type"))) {
				call.form = call.text();
			}
			handler.handle(call);
		} catch (Throwable t) {
			int status = t instanceof ServiceException ? ((ServiceException) t).getStatusCode() : 500;
			call.send(status, CodecFactory.create(NetException.class), new NetException(t));
		} finally {
			exchange.close();
		}
	}

	/** Decodes a JSON document with the codec of the given type. */
	static <T> T decode(Class<T> type, String json) throws CodingException {
		return ((JSONCodec) CodecFactory.create(type)).decode(type, json);
	}

	/**
	 * One call: its parameters, body and answer.
	 */
	public static class Call {
		final StandIn standIn;
		final HttpExchange exchange;
		String tail = "";
		String form;

		Call(StandIn standIn, HttpExchange exchange) {
			this.standIn = standIn;
			this.exchange = exchange;
		}

		/** The part of the path below the route's "/*". */
		public String tail() {
			return tail;
		}

		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		/** A parameter of the query or, for a form, of the body. */
		public String param(String name) {
			String query = form != null ? form : exchange.getRequestURI().getRawQuery();
			if (query != null) {
				for (String pair : query.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0 && pair.substring(0, eq).equalsIgnoreCase(name)) {
						return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
					}
				}
			}
			return null;
		}

		public int intParam(String name) throws ServiceException {
			try {
				return Integer.parseInt(param(name));
			} catch (NumberFormatException e) {
				throw new ServiceException(400, name + ": " + param(name));
			}
		}

		String mimeType(String header) {
			String value = header(header);
			return value != null && value.contains("xml") ? "application/xml" : CodecFactory.DEFAULT_MIMETYPE;
		}

		/** The session of the call's token; an unknown or ended token is refused. */
		public Data.Session session() throws ServiceException {
			return standIn.data.session(header(Data.AUTH_HEADER));
		}

		public InputStream body() {
			return exchange.getRequestBody();
		}

		public String text() throws IOException {
			return Utils.readFully(body(), "UTF-8");
		}

		public <T> T read(Class<T> type) throws CodingException {
			return CodecFactory.create(mimeType("content-type"), type).decode(type, body());
		}

		/**
		 * Reads a JSON body of several documents, one after the other, each as
		 * the type in its place.
		 */
		public Object[] readEach(Class<?>... types) throws Exception {
			JSONTokener tokener = new JSONTokener(Utils.readFully(body(), "UTF-8"));
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				values[i] = decode(types[i], tokener.nextValue().toString());
			}
			return values;
		}

		/** Answers the value with the codec of the given type. */
		public void answer(Object value, Class<?> type) throws IOException, CodingException {
			send(200, CodecFactory.create(mimeType("accept"), type), value);
		}

		public void answerText(String text) throws IOException {
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
		}

		public void answerEmpty() throws IOException {
			exchange.sendResponseHeaders(200, -1);
		}

		void send(int status, Codec codec, Object value) throws IOException {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				codec.encode(value, bytes);
				exchange.getResponseHeaders().set("Content-Type", codec.getMimeType());
				exchange.sendResponseHeaders(status, bytes.size());
				OutputStream out = exchange.getResponseBody();
				bytes.writeTo(out);
			} catch (CodingException e) {
				exchange.sendResponseHeaders(500, -1);
			}
		}
	}
}
