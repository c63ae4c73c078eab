package net.norletix.tpa.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.io.impl.NetException;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WebAppTest {

	static Server server;
	static String base;
	static long started;

	/**
	 * Starts the web app from its own web.xml on a free loopback port; an
	 * identity server URL, if given, replaces the one web.xml names.
	 */
	public static Server startWebApp(String identityURL) throws Exception {
		// Port 0 makes the system pick a free port; baseOf reads the bound port back after start.
		Server server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		WebAppContext app = new WebAppContext(System.getProperty("basedir", ".") + "/src/main/webapp", "/");
		// Classes from the test classpath take precedence over the web app's own, so the tests and
		// the app share the same classes.
		app.setParentLoaderPriority(true);
		if (identityURL != null) {
			// The override file is removed when the JVM exits. identityURL goes into the XML
			// unescaped, so it must hold no XML special characters.
			File override = File.createTempFile("override-web", ".xml");
			override.deleteOnExit();
			Files.write(override.toPath(), ("<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\"><context-param>"
					+ "<param-name>tpa.identity</param-name><param-value>" + identityURL + "</param-value></context-param></web-app>").getBytes("UTF-8"));
			app.addOverrideDescriptor(override.getPath());
		}
		server.setHandler(app);
		server.start();
		return server;
	}

	/**
	 * This is only meaningful after start(), since the first connector's port is read at call
	 * time.
	 */
	public static String baseOf(Server server) {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@BeforeClass
	public static void start() throws Exception {
		// This is taken before the server starts, so the reported up-since time must fall between
		// it and now.
		started = System.currentTimeMillis();
		server = startWebApp(null);
		base = baseOf(server);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void pingAnswersTheServiceInfosAsJsonAndXml() throws Exception {
		for (String mimeType : new String[] { "application/json", "application/xml" }) {
			ServiceInfos infos = new ConnectionHandler(mimeType, base + "/health/ping").process(ServiceInfos.class, null, "GET", null);
			assertEquals(mimeType, TPAConfig.NAME, infos.getName());
			assertTrue(infos.getUpSince() >= started && infos.getUpSince() <= System.currentTimeMillis());
			assertTrue(infos.getServiceTime() >= infos.getUpSince());
			assertEquals(0, infos.getStatus());
		}
	}

	@Test
	public void aPathThatIsNotServedAnswersItsStatusWithANetExceptionBody() throws Exception {
		ConnectionHandler handler = new ConnectionHandler(base);
		// getConnection does not throw on an error status, so the NetException body is read from
		// the error stream; getResponseCode is the call that turns 404 into a ServiceException.
		HttpURLConnection con = handler.getConnection(null, "/health/nothing", "GET");
		assertEquals(404, con.getResponseCode());
		NetException body = CodecFactory.create(NetException.class).decode(NetException.class, con.getErrorStream());
		assertTrue(body.isValid());

		try {
			handler.getResponseCode(handler.getConnection(null, "/health/nothing", "GET"));
			fail();
		} catch (ServiceException e) {
			assertEquals(404, e.getStatusCode());
		}
	}
}
