/*
 * A payload handle identified only by its URL, holding no payload data itself. Each update is
 * forwarded to the IRemotePackageAccess service fetched from the shared Resources instance,
 * passing the caller's identity token, this handle's URL and the caller's arguments unchanged, so
 * the remote service decides how an action is applied.
 */
package net.norletix.tpa.pkg.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.resources.Resources;

/**
 * Represents a handle to a payload.
 */
@RelativeOID(base = IPayloadHandle.class, value = "1")
public class PayloadHandle
    extends LoggableURLHandle<IPayload>
    implements IPayloadHandle {

    PayloadHandle() {
        super();
    }

    /**
     * Public constructor.
     *
     * @param url the url of the payload
     */
    public PayloadHandle(String url) {
        super(url);
    }

    /**
     * @param url the url of the payload
     * @param log the log severity
     */
    public PayloadHandle(String url, Severity log) {
        super(url, log);
    }

    /* (non-Javadoc)
     * @see net.norletix.tpa.objects.pkg.IPayloadHandle#updateMetaData(net.norletix.tpa.objects.identity.IIdentityToken, net.norletix.tpa.pkg.IPackage.ActionType, net.norletix.tpa.objects.pkg.IMetaDataList)
     */
    public void updateMetaData(IIdentityToken uToken, IPackage.ActionType action, IMetaDataList metaData) throws PackageException {

        // The service is looked up on every call rather than cached, so whichever instance is
        // registered at call time handles it; a PackageException it throws reaches the caller.
        Resources.getInstance().get(IRemotePackageAccess.class).updateMetaData(uToken, this.getURL(), action, metaData);
    }

    /* (non-Javadoc)
     * @see net.norletix.tpa.objects.pkg.IPayloadHandle#updateContent(net.norletix.tpa.objects.identity.IIdentityToken, net.norletix.tpa.pkg.IPackage.ActionType, net.norletix.tpa.objects.pkg.IContentHandle)
     */
    public void updateContent(IIdentityToken uToken, IPackage.ActionType action, IContentHandle payloadContent) throws PackageException {

        // Same path as the metadata update, with the content handle passed through as given.
        Resources.getInstance().get(IRemotePackageAccess.class).updateContent(uToken, this.getURL(), action, payloadContent);
    }
}
