/*
 * Concrete WebServiceStub that exchanges packages over HTTP, using one codec both ways. Callers
 * subclass it anonymously, overriding createRequest to supply the request payload and isVoid to
 * skip decoding the response. As a PackageModifier it is run through modify, which calls process.
 * process then calls serialize, and afterwards parse or handleResponseCode. The accept and content
 * types are both the codec's MIME type.
 */
package net.norletix.tpa.router.io.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.router.IServiceName;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.pkg.impl.InlinePackage;
import net.norletix.tpa.pkg.impl.PackageHandle;
import net.norletix.tpa.pkg.impl.PackageList;
import net.norletix.tpa.pkg.impl.TPAPackage;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.impl.PackageModifier;
import net.norletix.tpa.router.impl.ServiceData;

public class WebServiceMethod extends WebServiceStub<IPackageHandle, IPackageHandle>
	implements IServiceName, PackageModifier
{
	/**
	 * One codec per instance, covering the package types and the ServiceData request wrapper.
	 */
	private Codec adapter = CodecFactory.create(InlinePackage.class, PackageHandle.class, TPAPackage.class, PackageList.class, ServiceData.class);
	
	public WebServiceMethod(String method, String url) {
		super(method, url);
	}

	public WebServiceMethod(String url) {
		super("POST", url);
	}

	@Override
	protected void serialize(IPackageHandle arg, OutputStream ostream)
		throws CodingException, PackageException
	{
		try {
			// ServiceData pairs the payload from createRequest with the incoming package handle,
			// which may be null.
			adapter.encode (new ServiceData (createRequest (arg), arg), ostream);
		} catch (IOException e) {
			// An IOException from createRequest or encode is wrapped together with the codec's
			// MIME type.
			throw new CodingException (adapter.getMimeType(), e);
		}
	}
	
	@Override
	protected IPackageHandle parse (Class<IPackageHandle> clazz, InputStream istream)
		throws CodingException
	{
		if (isVoid()) {
			return null;
		} else {
			// Always decodes a TPAPackage, whatever clazz is.
			return adapter.decode(TPAPackage.class, istream);
		}
	}
	
	protected boolean isVoid() {
		return false;
	}

	public IPayloadHandle createRequest(IPackageHandle arg) throws IOException, PackageException {
		// By default no request payload is supplied.
		return null;
	}

	public IPackageHandle modify(IIdentityToken uToken, IPackageHandle pkg)
			throws ServiceException
	{
		try {
			return process(IPackageHandle.class, uToken, pkg);
		} catch (ServiceException e) {
			// Rethrown as is so the original status survives. Any other exception becomes a 500
			// that keeps only its message.
			throw e;
		} catch (Exception e) {
			throw new ServiceException(500, e.getMessage());
		}
	}
	
	@Override
	protected String getAcceptType() {
		return adapter.getMimeType();
	}
	
	@Override
	protected String getContentType() {
		return adapter.getMimeType();
	}
	
	@Override
	protected IPackageHandle handleResponseCode(Class<IPackageHandle> clazz, HttpURLConnection con, int responseCode) throws ServiceException {
		// process only reaches this method for codes under 400 other than 200. A 204 is accepted
		// only for void calls, and anything else falls to the base class's 500.
		if (responseCode == 204 && isVoid()) { // No Content
			return null;
		} else {
			return super.handleResponseCode(clazz, con, responseCode);
		}
	}

}
