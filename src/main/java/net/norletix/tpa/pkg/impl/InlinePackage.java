/*
 * In-memory package that holds its header and a list of payload references, and also serves as its
 * own handle. Each new payload is wrapped with a generated reference; when a PackageHandle is
 * attached, the payload is first passed through it and the returned handle is kept instead. Reads
 * search the payloads by filter, and logging goes to the handle only if it is a log store. Without
 * a handle the package counts as transient.
 */
package net.norletix.tpa.pkg.impl;

import java.util.ArrayList;
import java.util.List;

import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageHeader;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.pkg.IPayloadTemplate;
import net.norletix.tpa.pkg.ILogStore;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.router.ServiceException;

public class InlinePackage implements IPackageHandle,IPackage {

	/**
	 * Inner wrapper that pairs a payload handle with its reference id; get delegates to the
	 * wrapped handle, so handle must be set before use.
	 */
	public class PackagePayload implements IPayloadHandle {
		public String id;
		public IPayloadHandle handle;

		public PackagePayload() {}

		public PackagePayload(String id,IPayloadHandle handle) {
			this.id = id;
			this.handle = handle;
		}
		@Override
		public IPayload get(IIdentityToken uToken) throws ServiceException {
			return handle.get(uToken);
		}
	}

	public InlinePackage() {}

	public InlinePackage(PackageHandle handle, PackageHeader header, List<PackagePayload> payloads) {
		Handle = handle;
		Header = header;
		Payloadref = payloads;
	}


	public PackageHandle Handle;
	public PackageHeader Header;
	public List<PackagePayload> Payloadref = new ArrayList<PackagePayload>();

	public IPayloadHandle create(IIdentityToken uToken, IPayloadTemplate template,IContentHandle handle) throws PackageException {
		IPayloadHandle h = new InlinePayload(template,handle);
		// instanceof is false for null, so with no handle the payload stays inline and is not
		// passed on.
		if(Handle instanceof PackageHandle)
			h = Handle.create(uToken, h);

		// The reference is taken before the add, so it equals the position the new entry gets.
		Payloadref.add(new PackagePayload(createRef(),h));
		return h;
	}
	public IPayloadHandle create(IIdentityToken uToken, IPayloadHandle handle)
	throws PackageException {
		IPayloadHandle h = handle;
		if(Handle instanceof PackageHandle)
			h = Handle.create(uToken, h);

		Payloadref.add(new PackagePayload(createRef(),h));
		return h;		
	}


	/**
	 * The reference is the current list size as text: an empty list gives "0", the next payload
	 * gets "1", and so on, since the shown code never removes entries.
	 */
	protected String createRef() {
		return String.valueOf(Payloadref.size());
	}


	@Override
	public IPackage get(IIdentityToken uToken) {
		return this;
	}

	@Override
	public IMetaDataList readMetadata(IIdentityToken uToken, IFilter<IPayload> payloadFilter,
			IFilter<String> filter) throws PackageException {
		// Null when no payload or more than one payload matches the filter; a ServiceException
		// from the read becomes a PackageException with the same status.
		IPayloadHandle handle = readPayload(uToken, payloadFilter);
		try {
			if(handle == null) {
				return null;
			}else {
				return handle.get(uToken).getMetaData(filter);
			}
		} catch(ServiceException e) {
			throw new PackageException(e.getStatusCode(), e);
		}
	}

	public IPayloadHandle readPayload(IIdentityToken uToken, IFilter<IPayload> filter) throws PackageException {
		List<IPayloadHandle> matches = getMatchingPayloads(uToken, filter);
		// Ambiguous results are not resolved: two matches return null just as no match does.
		if(matches.size()==1) {
			return matches.get(0);
		}  else {
			return null;
		}
	}

	private List<IPayloadHandle> getMatchingPayloads(IIdentityToken uToken, IFilter<IPayload> template) throws PackageException {
		List<IPayloadHandle> result = new ArrayList<IPayloadHandle>(); 
		// Each payload is fetched with the caller's token to test it; the first ServiceException
		// stops the search and becomes a PackageException with the same status.
		for(PackagePayload p:Payloadref) {
			try {
				if(template.matches(p.handle.get(uToken)))
					result.add(p.handle);
			} catch(ServiceException e) {
				throw new PackageException(e.getStatusCode(), e);
			}
		}
		return result;
	}



	@Override
	public void log(IIdentityToken uToken, Name creator, Severity logLevel,
			String msg, String logID,
			String detailedLog) {

		// Entries are dropped when there is no handle or the handle cannot store logs.
		if(Handle != null && Handle instanceof ILogStore)
			((ILogStore)Handle).log(uToken, creator, logLevel, msg, logID, detailedLog);
	}

	@Override
	public List<ILoggable> getLogs(IIdentityToken token,
			IFilter<ILoggable> filter) {
		if(Handle != null && Handle instanceof ILogStore)
			return ((ILogStore)Handle).getLogs(token,filter);
		else return new ArrayList<ILoggable>();

	}

	@Override
	public IPackageHeader getHeader() {
		return Header;
	}

	@Override
	public boolean isTransient() {
		// Transient here means no handle is attached.
		if(Handle==null)
			return true;
		else return false;
	}

	@Override
	public List<IPayloadHandle> getPayloads() {
		// Returns a new list of the wrappers, so changes to it do not alter Payloadref; each
		// element's get reaches the wrapped handle.
		List<IPayloadHandle> listOfHandles = new ArrayList<IPayloadHandle>();
		for(IPayloadHandle payload : Payloadref)
		{
			listOfHandles.add(payload);
		}
		return listOfHandles;
	}


	@Override
	public IPackageHandle getHandle() {
		return Handle;
	}


	public int updateMetadata(IIdentityToken uToken, ActionType action, IFilter<IPayload> filter,
			IMetaDataList metaDataTemp) throws PackageException {

		List<IPayloadHandle> matchingPayloads = getMatchingPayloads(uToken, filter);
		return matchingPayloads.size();		
	}

	public boolean updatePayload(IIdentityToken uToken, ActionType action, IFilter<IPayload> filter,
			IPayloadTemplate replaceTemplate) throws PackageException {
		throw new UnsupportedOperationException();
	}

	public int registerPayloadType(IIdentityToken uToken, String payloadDescriptor) throws PackageException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean deletePayload(IIdentityToken uToken, IPayloadHandle payload) throws PackageException {
		return false;
	}


}
