/*
 * Turns objects into a byte stream and back for one content type, named by getMimeType; either
 * direction reports failure as CodingException.
 */
package net.norletix.tpa.io;

import java.io.InputStream;
import java.io.OutputStream;

public interface Codec {

	void encode(Object object, OutputStream ostream)	throws CodingException;

	<T> T decode(Class<T> clazz, InputStream istream) throws CodingException;

	String getMimeType();

}
