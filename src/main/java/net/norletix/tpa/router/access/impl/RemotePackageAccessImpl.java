/*
 * Client-side remote package access: every method builds an anonymous WebServiceMethod that POSTs
 * to a path under the given base URL and hands it to the IRouter found in Resources. Request
 * bodies come from each createRequest override. Log entries and filters are serialized through the
 * shared CodingHelper, payloads are sent unchanged, and metadata or content updates are wrapped in
 * a TPAPayload whose template name is the action. The log methods swallow every Throwable through
 * Debug.show, while the package methods turn a ServiceException into a PackageException that keeps
 * its status code. Calls that expect no answer override isVoid, so no response body is decoded.
 */
package net.norletix.tpa.router.access.impl;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import net.norletix.tpa.content.impl.CodingHelper;
import net.norletix.tpa.content.impl.NullContent;
import net.norletix.tpa.io.Debug;
import net.norletix.tpa.log.impl.ILogFilter;
import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.pkg.impl.IRemotePackageAccess;
import net.norletix.tpa.pkg.impl.LogSupport;
import net.norletix.tpa.pkg.impl.PayloadTemplate;
import net.norletix.tpa.pkg.impl.TPAPayload;
import net.norletix.tpa.resources.Resources;
import net.norletix.tpa.router.IRouter;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.io.impl.WebServiceMethod;

public class RemotePackageAccessImpl implements IRemotePackageAccess {
	/**
	 * Shared by log and getLogs to serialize LogEntry and ILogFilter request bodies.
	 */
	private static CodingHelper context = new CodingHelper(LogEntry.class, ILogFilter.class);

	public void log(final IIdentityToken token, String url, final LogEntry entry) {
		try {
			IRouter router = Resources.getInstance().get(IRouter.class);
			// No data reference is passed, because createRequest ignores its argument and builds
			// the whole body itself.
			router.call(new WebServiceMethod("POST",url + "/log") {

				@Override
				protected boolean isVoid() {
					return true;
				}

				@Override
				public IPayloadHandle createRequest(IPackageHandle arg) throws IOException, PackageException {
					PayloadTemplate t = new PayloadTemplate();
					return new TPAPayload(t, context.serialize(t, entry));
				}
			}, token, null);

		} catch (Throwable t) {
			// Any failure, network errors included, is only reported through Debug.show, so the
			// caller never learns that the entry was lost.
			Debug.show(t);
		}
	}

	public List<ILoggable> getLogs(final IIdentityToken token, String url, IFilter<ILoggable> filter) {
		try {
			IRouter router = Resources.getInstance().get(IRouter.class);
			// A filter that is not an ILogFilter, or a null filter, is dropped, and the request
			// then carries NullContent, meaning no filtering.
			final ILogFilter f =  filter instanceof ILogFilter ? (ILogFilter) filter : null;
			
			WebServiceMethod method = new WebServiceMethod("POST",url + "/logs") {
				@Override
				public IPayloadHandle createRequest(IPackageHandle arg) throws IOException, PackageException {
					PayloadTemplate t = new PayloadTemplate();
					return new TPAPayload(t, f == null ? NullContent.INSTANCE : context.serialize(t, f));
				}
			};

			IPackageHandle handle = router.call(method, token, null);
			// A fresh CodingHelper for LogList decodes the returned package, using the caller's
			// token to read it.
			LogSupport.LogList list = new CodingHelper(LogSupport.LogList.class).deserialize(LogSupport.LogList.class, token, handle).getContent();
			return list.asList();

		} catch (Throwable t) {
			Debug.show(t);

		}
		// Reached only after an exception, so a failed request looks the same as an empty log.
		return Collections.emptyList();
	}

	public IPayloadHandle createPackage(IIdentityToken uToken, String url, final IPayloadHandle payload) throws PackageException {
		try {
			IRouter router = Resources.getInstance().get(IRouter.class);
			// get(uToken) resolves the returned handle into a package for reading its payloads.
			IPackage pkg = router.call(new WebServiceMethod("POST", url + "/createpayload") {

				@Override
				public IPayloadHandle createRequest(IPackageHandle arg) throws IOException, PackageException {
					return payload;
				}
			}, uToken, null).get(uToken);

			// The created payload is taken to be the first payload of the returned package.
			return pkg.getPayloads().get(0);

		} catch (ServiceException e) {
			// Keeps the HTTP status so callers can tell failures apart. Other runtime exceptions
			// propagate unchanged.
			throw new PackageException(e.getStatusCode(), e);
		}
	}

	public void deletePayload(IIdentityToken uToken, String url, final IPayloadHandle payload) throws PackageException {
		try {
			IRouter router = Resources.getInstance().get(IRouter.class);
			router.call(new WebServiceMethod("POST", url + "/deletepayload") {

				@Override
				public IPayloadHandle createRequest(IPackageHandle arg) throws IOException, PackageException {
					return payload;
				}
				
				@Override
				protected boolean isVoid() {
					return true;
				}
			}, uToken, null);

		} catch (ServiceException e) {
			throw new PackageException(e.getStatusCode(), e);
		}

	}

	public void updateMetaData(IIdentityToken uToken, String url, final IPackage.ActionType action, final IMetaDataList metaData) throws PackageException {
		try {
			IRouter router = Resources.getInstance().get(IRouter.class);
			router.call(new WebServiceMethod("POST", url + "/updatemetadata") {

				@Override
				protected boolean isVoid() {
					return true;
				}

				@Override
				public IPayloadHandle createRequest(IPackageHandle arg) throws IOException, PackageException {
					// The action travels as the template name and the metadata in its metadata
					// list, with no content body.
					return new TPAPayload(new PayloadTemplate().addToMetaDataList(metaData).setName(action.toString()), NullContent.INSTANCE);
				}
			}, uToken, null);

		} catch (ServiceException e) {
			throw new PackageException(e.getStatusCode(), e);
		}
	}

	public void updateContent(IIdentityToken uToken, String url, final IPackage.ActionType action, final IContentHandle payloadContent) throws PackageException {
		try {
			IRouter router = Resources.getInstance().get(IRouter.class);
			router.call(new WebServiceMethod("POST", url + "/updatecontent") {

				@Override
				protected boolean isVoid() {
					return true;
				}

				@Override
				public IPayloadHandle createRequest(IPackageHandle arg) throws IOException, PackageException {
					// The action travels as the template name and the new content as the payload
					// body.
					return new TPAPayload(new PayloadTemplate().setName(action.toString()), payloadContent);
				}
			}, uToken, null);

		} catch (ServiceException e) {
			throw new PackageException(e.getStatusCode(), e);
		}
	}
	
}
