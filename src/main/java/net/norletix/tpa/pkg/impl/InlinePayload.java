/*
 * Payload that keeps its template data, content and metadata in memory and can act as its own
 * handle. It is transient until a PayloadHandle is set; once set, metadata and content updates are
 * sent through that handle before the local copy changes, and logging goes to it if it is a log
 * store.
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
import net.norletix.tpa.objects.pkg.IHandlerCallBack;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.pkg.IPayloadTemplate;
import net.norletix.tpa.pkg.ILogStore;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.pkg.PackageException;

public class InlinePayload extends PayloadData implements
IPayload,
IPayloadHandle {

	public InlinePayload() {}

	public InlinePayload(IPayloadTemplate template, IContentHandle content) {
		super(template);
		// Built without a handle, so it starts out transient.
		trans = true;
		Content = content;
	}

	public PayloadHandle Handle;
	public IContentHandle Content;

	@Override
	public IPayload get(IIdentityToken uToken) {
		return this;
	}

	@Override
	public IContentHandle getData() {
		return Content;
	}

	@Override
	public boolean registerHandler(HandlerType handlerType, IHandlerCallBack handler) {
		// Each supported handler type fills its own slot and replaces any earlier handler there;
		// other types are refused with false.
		switch(handlerType) {
		case ReadHandler:
			getter = handler;
			return true;
		case ConvertHandler:
			converter = handler;
			return true;
		case SerializeHandler:
			setter = handler;
			return true;
		default:
			return false;
		}
	}

	@Override
	public PayloadType getPayloadType() {
		// Needs Content to be set; the no-argument constructor leaves it null until SetContent is
		// called.
		return Content.getType();
	}



	@Override
	public boolean updateMetadata(IIdentityToken uToken, 
			IPackage.ActionType action,
			IMetaDataList metaDataTemp) throws PackageException{
		// The remote update runs first, so if it throws, the local metadata is left unmerged.
		if(Handle != null && Handle instanceof PayloadHandle) 
			Handle.updateMetaData(uToken, action, metaDataTemp); 
		metaData.merge(action, metaDataTemp);
		return true;
	}

	@Override
	public boolean updatePayload(IIdentityToken uToken, 
			IPackage.ActionType action,
			IContentHandle payloadContent) throws PackageException {
		// Same order as for metadata: the local content is replaced only after the handle has
		// accepted it.
		if(Handle != null && Handle instanceof PayloadHandle) 
			Handle.updateContent(uToken, action, payloadContent);
		this.Content = payloadContent;
		return true;
	}

	@Override
	public void log(IIdentityToken uToken, Name creator, Severity logLevel,
			String msg, String logID,
			String detailedLog) {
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

	/**
	 * The transient flag follows the handle, so setting null makes the payload transient again;
	 * returns this so calls can be chained.
	 */
	public InlinePayload SetHandle(PayloadHandle handle) {
		Handle = handle;
		trans=handle==null;
		return this;
	}

	public InlinePayload SetContent(IContentHandle content) {
		Content = content;
		return this;
	}

	public IPayloadHandle getHandle() {
		return Handle;
	}



}
