/*
 * Holds one payload in memory, made of its content handle plus the metadata and handler fields it
 * inherits, with an optional backing PayloadHandle. Metadata and content updates go to the backing
 * handle first when one is set and are then applied locally, while logging goes to it only if it
 * is a log store. The inherited trans flag tracks whether a backing handle exists.
 */
package net.norletix.tpa.pkg.impl;

import java.util.Collections;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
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

@RelativeOID(base = IPayload.class, value = "1", name = "payload")
public class TPAPayload extends PayloadData implements IPayload, IPayloadHandle {
    public TPAPayload() {
     
    }
    /**
     * A payload built from a template starts transient, with no backing handle.
     */
    public TPAPayload(IPayloadTemplate template, IContentHandle content) {
        super(template);
        trans = true;
        this.content = content;
    }

    @Tag(1)
    private PayloadHandle handle;

    @Tag(2)
    private IContentHandle content;

    public IPayload get(IIdentityToken uToken) {
        return this;
    }

    public IContentHandle getData() {
        return content;
    }

    public boolean registerHandler(HandlerType handlerType,
            IHandlerCallBack handler) {
        // Each supported handler type fills one handler slot and replaces any earlier handler
        // there; any other type is rejected with false.
        switch (handlerType) {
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

    /**
     * Requires content to be set, either by the two-argument constructor or by setContent.
     */
    public PayloadType getPayloadType() {
        return content.getType();
    }

    public boolean updateMetadata(IIdentityToken uToken, IPackage.ActionType action,
            IMetaDataList metaDataTemp) throws PackageException {
        // The backing handle is updated before the local merge, so if it throws, the local
        // metadata stays unchanged.
        if (handle != null && handle instanceof PayloadHandle) {
            handle.updateMetaData(uToken, action, metaDataTemp);
        }        
        metaData.merge(action, metaDataTemp);
        
        return true;
    }

    public boolean updatePayload(IIdentityToken uToken, IPackage.ActionType action,
            IContentHandle payloadContent) throws PackageException {
        if (handle != null && handle instanceof PayloadHandle) {
            handle.updateContent(uToken, action, payloadContent);
        }
        // Locally the content is replaced whatever the action is.
        this.content = payloadContent;
        
        return true;
    }
    public void log(IIdentityToken uToken, Name creator, Severity logLevel, String msg, String logID, String detailedLog) {
        if (handle != null && handle instanceof ILogStore) {
            ((ILogStore)handle).log(uToken, creator, logLevel, msg, logID, detailedLog);
        }
    }
    
    public List<ILoggable> getLogs(IIdentityToken token, IFilter<ILoggable> filter) {        
        if (handle != null && handle instanceof ILogStore) {
            return ((ILogStore)handle).getLogs(token, filter);
        } else {
            return Collections.emptyList();
        }        
    }
    public TPAPayload setHandle(PayloadHandle handle) {
        this.handle = handle;
        // Setting null makes the payload transient again.
        trans = handle == null;
        return this;
    }
    /**
     * Leaves the transient flag unchanged.
     */
    public TPAPayload setContent(IContentHandle content) {
        this.content = content;
        return this;
    }
    public IPayloadHandle getHandle() {
        // Without a backing handle the payload serves as its own handle.
        return handle == null ? this : handle;
    }
}
