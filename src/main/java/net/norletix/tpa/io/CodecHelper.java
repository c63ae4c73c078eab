/*
 * Reads binding metadata from two sources. One is the tag name a class declares through its OID
 * annotations. The other is a map from interface names to implementation class names, gathered
 * from properties resources on the class path.
 */
package net.norletix.tpa.io;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import net.norletix.annotation.OID;
import net.norletix.annotation.RelativeOID;

public class CodecHelper {

	/**
	 * RelativeOID wins over OID when both are present; the result is null when neither is.
	 */
	public static String getDeclaredTagName(Class<?> clazz) {
		String name = null;
		RelativeOID roid = clazz.getAnnotation(RelativeOID.class);
		if (roid != null)
			name = roid.name();
		else {
			OID oid = clazz.getAnnotation(OID.class);
			if (oid != null)
				name = oid.name();
		}
		return name;
	}

	public static Map<String, List<String>> createMap() {
		return createMap(CodecHelper.class.getClassLoader(), "META-INF/bind/interfaces.map");
	}

	/**
	 * Merges every resource with this path that the loader can see. In each, a key maps to
	 * comma-separated names, which are trimmed and added once in first-seen order. For example,
	 * "x.A = p.B, p.C" in two resources still yields [p.B, p.C]. Non-string entries are skipped,
	 * and any exception prints a trace and returns what was gathered so far.
	 */
	public static Map<String, List<String>> createMap(ClassLoader resourceLoader, String page) {

		Map<String, List<String>> map = new Hashtable<String, List<String>>();

		try {
			InputStream istream = null;
			Enumeration<URL> resourceStream = resourceLoader.getResources(page);
			while (resourceStream.hasMoreElements()) {
				try {
					Properties props = new Properties();
					props.load(istream = resourceStream.nextElement().openStream());
					for (Map.Entry<Object, Object> entry : props.entrySet()) {
						if (entry.getKey() instanceof String && entry.getValue() instanceof String) {
							String inf = (String) entry.getKey();
							List<String> implementations = map.get(inf);
							if (implementations == null) {
								map.put(inf, implementations = new ArrayList<String>());
							}
							StringTokenizer toks = new StringTokenizer((String) entry.getValue(), ",");
							while (toks.hasMoreTokens()) {
								String impl = toks.nextToken().trim();
								if (!implementations.contains(impl)) {
									implementations.add(impl);
								}
							}
						}
					}
				} finally {
					if (istream != null)
						try { istream.close(); } catch (Throwable e) { }
				}
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

}
