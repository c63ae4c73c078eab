/*
 * Converts objects to and from payload bytes. It picks a Codec for each MIME type, caches one
 * codec per type, and passes each codec the class list given at construction. serialize encodes
 * into an in-memory byte handle and records the class's simple name and the codec's MIME type as
 * "content-class" and "content-type" metadata. deserialize reads those keys back: first to select
 * a payload whose "content-class" matches the wanted class, then to pick the codec. A payload
 * without a content type falls back to the helper's own MIME type, and failures surface as
 * PackageException with status 500 unless a package lookup supplies its own code.
 */
package net.norletix.tpa.content.impl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Map;

import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.pkg.IPayloadTemplate;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.router.ServiceException;

public class CodingHelper implements Codec {
	/**
	 * Read once at class load; when set, the system property overrides the factory default.
	 */
	public static final String DEFAULT_MIMETYPE = System.getProperties().getProperty("norletix.content.mimetype",
			CodecFactory.DEFAULT_MIMETYPE);
	private Map<String, Codec> codecs = new Hashtable<String, Codec>();
	private String mimeType;
	private Class<?> classes[];

	public CodingHelper(Class<?>...classes) {
		this(DEFAULT_MIMETYPE, classes);
	}
	
	public CodingHelper(String mimeType,Class<?>...classes) {
		this.mimeType = mimeType;
		this.classes=classes;
	}

	/**
	 * A null type falls back to the instance MIME type. The unsynchronized first lookup serves the
	 * common hit; on a miss the lock is taken and the map checked again, so two threads asking for
	 * the same new type create only one codec.
	 */
	private Codec getCodec(String mimeType) throws CodingException {
		if (mimeType == null)
			mimeType = this.mimeType;
		Codec codec = codecs.get(mimeType);
		if (codec == null) {
			synchronized (codecs) {
				codec = codecs.get(mimeType);
				if (codec == null) {
					codec = CodecFactory.create(mimeType, classes);
					codecs.put(mimeType, codec);
				}
			}
		}
		return codec;
	}

	/**
	 * Any failure, including a missing codec or a decode error, becomes a 500. The stream is
	 * closed in finally only if it was opened, and close errors are swallowed so they cannot
	 * replace the result or the original error.
	 */
	public final <T> T deserialize(Class<T> clazz, IIdentityToken identity, IPayload data) throws PackageException {
		InputStream istream = null;
		try {
			Codec codec = getCodec(data.getMetaData().get("content-type"));
			return codec.decode(clazz, istream = data.getData().getInputStream(identity));
		} catch (Throwable t) {
			throw new PackageException(500, t);
		} finally {
			if (istream != null) {
				try {
					istream.close();
				} catch (Throwable t) {
				}
			}
		}

	}

	/**
	 * Asks the package for a payload that passes the content-class filter. A null result becomes
	 * 404, and a ServiceException from the lookup keeps its status code. The returned Content
	 * pairs the raw payload with the decoded object.
	 */
	public final <T> Content<T> deserialize(Class<T> clazz, IIdentityToken identity, IPackageHandle packet) throws PackageException {
		try {
			IPayloadHandle payload=packet.get(identity).readPayload(identity, createFilter(clazz));
			if(payload==null)
				throw new PackageException(404,"Payload of class "+clazz.getSimpleName()+" not found");
			return  new Content<T>(payload.get(identity),deserialize(clazz, identity, payload.get(identity)));
		} catch (ServiceException e) {
			throw new PackageException(e.getStatusCode(),e);
		}
	}

	/**
	 * Matches on the simple name only, so same-named classes in different packages are not told
	 * apart.
	 */
	protected final IFilter<IPayload> createFilter(final Class<?> clazz) {
		return new IFilter<IPayload>() {

			public boolean matches(IPayload object) {
				IMetaDataList metaDataList=object.getMetaData();
				return clazz.getSimpleName().equals(metaDataList.get("content-class"));
			}
		};
	}

	/**
	 * Records the runtime class of content, so content must not be null since getClass is called
	 * on it.
	 */
	public IContentHandle serialize(IPayloadTemplate metaData, Object content) throws PackageException {	
		return serialize(metaData, content.getClass(), content);
	}
	
	public IContentHandle serialize(IPayloadTemplate metaData,Class<?> clazz,  Object content) throws PackageException {
		try {
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			// Metadata are added only after encoding succeeds, so a failed encode adds no entries
			// to the template. The recorded content-type is the codec's own type, which is the
			// helper default when the template named none.
			Codec codec = getCodec(metaData.getMetaData().get("content-type"));
			codec.encode(content, ostream);
			metaData.addToMetaDataList("content-class", clazz.getSimpleName());
			metaData.addToMetaDataList("content-type", codec.getMimeType());
			return new TransientContentHandle(ostream.toByteArray());
		} catch (Throwable t) {
			throw new PackageException(500, t);
		}
	}

	/**
	 * Uses the instance MIME type rather than any payload metadata, and rewraps codec errors with
	 * that type.
	 */
	public void encode(Object object, OutputStream ostream) throws CodingException {
		try {
			getCodec(mimeType).encode(object, ostream);
		} catch(CodingException e) {
			throw new CodingException(mimeType,e);
		}
	}

	public <T> T decode(Class<T> clazz, InputStream istream) throws CodingException {
		try {
			return getCodec(mimeType).decode(clazz, istream);
		} catch(CodingException e) {
			throw new CodingException(mimeType,e);
		}

	}

	public String getMimeType() {
		return mimeType;
	}
	
	/**
	 * Returned by deserialize so callers get the payload's metadata along with the decoded value.
	 */
	public static class Content<T> {
		IPayload payload;
		T content;
		
		public Content(IPayload payload,T content) {
			this.payload=payload;
			this.content=content;
		}
		public IPayload getPayload() { return payload; }
		public T getContent() {	return content; }
		
	}
}
