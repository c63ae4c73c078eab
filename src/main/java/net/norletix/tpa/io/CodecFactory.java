/*
 * Looks up Codec instances by content type and a list of target types. A static block registers
 * one factory per mime type by loading known classes reflectively. create then asks the matching
 * factory for a codec and caches the result per key, falling back to an ErrorCodec when no factory
 * or codec is available. Subclasses supply only createCodec and their mime type.
 */
package net.norletix.tpa.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

public abstract class CodecFactory  {

	/**
	 * Read once at class load from the norletix.io.mimetype system property, defaulting to
	 * application/json.
	 */
	public static final String DEFAULT_MIMETYPE = System.getProperties().getProperty("norletix.io.mimetype", "application/json");

	private static final Map<String, CodecFactory> factories = new Hashtable<String, CodecFactory>();
	private static final Map<CacheKey, Codec> cache = new Hashtable<CacheKey, Codec>();

	private String mimeType;

	static {

		// Add in the supportable codecs
		for (String factory : new String[] {
			"net.norletix.tpa.jaxb.XmlCodec$Factory",
			"net.norletix.tpa.io.codec.JSONCodec$Factory",
		}) {
			// A class that fails to load or instantiate is only reported through Debug, which
			// leaves its mime type unsupported. A later factory with the same mime type replaces
			// an earlier one.
			try {
				CodecFactory f = (CodecFactory) Class.forName(factory).newInstance();
				factories.put(f.getMimeType(), f);
				Debug.print("Codec for " + f.getMimeType() + " (" + f.getClass().getName() + ") loaded.\n");
			} catch (Throwable t) {
				Debug.show(t);
			}
		}
	}

	public CodecFactory(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getMimeType() {
		return this.mimeType;
	}

	public static Codec create(Class<?>... classes) {
		return create(DEFAULT_MIMETYPE, classes);
	}

	public static Codec create(String mimeType, Type... classes) {
		return create(new CacheKey(mimeType, classes));
	}

	/**
	 * Double-checked under the cache lock, so each key is built once. ErrorCodec results are
	 * cached too, so a key that failed is not retried and later calls fail at encode or decode
	 * time.
	 */
	private static Codec create(CacheKey key) {
		Codec codec = cache.get(key);
		if (codec == null) {
			synchronized (cache) {
				codec = cache.get(key);
				if (codec == null) {
					CodecFactory factory = factories.get(key.mimeType);
					if (factory != null) {
						try {
							codec = factory.createCodec(key.classes);
							cache.put(key, codec);
						} catch (CodingException e) {
							Debug.show(e);
						}
					}
					if (codec == null) {
						codec = new ErrorCodec(key.mimeType, key.classes);
					}
					cache.put(key, codec);
				}
			}
		}
		return codec;
	}

	protected abstract Codec createCodec(Type... classes) throws CodingException;

	public static boolean isMimeTypeSupported(String mimeType) {
		return factories.keySet().contains(mimeType);
	}

	private static class CacheKey {

		String mimeType;
		Type[] classes;
		/**
		 * The XOR of the mime type and each type's hash ignores order, while equals compares types
		 * position by position. Reordered lists therefore share a hash but are distinct keys.
		 */
		int hashCode;

		private CacheKey(String mimeType, Type[] classes) {
			this.mimeType = mimeType;
			this.classes = classes;
			this.hashCode = mimeType.hashCode();
			for (Type clazz : classes) {
				hashCode ^= clazz.hashCode();
			}
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public boolean equals(Object o) {
			CacheKey key = (CacheKey) o;
			if (key.mimeType.equals(mimeType)) {
				if (key.classes.length != classes.length)
					return false;
				for (int i = 0; i < classes.length; ++i) {
					if (!classes[i].equals(key.classes[i]))
						return false;
				}
				return true;
			}
			return false;
		}

	}

	public static class ErrorCodec implements Codec {

		String mimeType;
		String msg;

		protected ErrorCodec(String mimeType, Type[] classes) {
			this.mimeType = mimeType;
			this.msg = "Codec not available for " + Arrays.toString(classes);
		}

		@Override
		public void encode(Object object, OutputStream ostream) throws CodingException {
			throw new CodingException(mimeType, msg);
		}

		@Override
		public <T> T decode(Class<T> clazz, InputStream istream) throws CodingException {
			throw new  CodingException(mimeType, msg);
		}

		@Override
		public String getMimeType() {
			return mimeType;
		}

	}

}
