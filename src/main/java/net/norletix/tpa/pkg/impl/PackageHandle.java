package net.norletix.tpa.pkg.impl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.resources.Resources;
import net.norletix.tpa.router.ServiceException;

/**
 * Represents a handle to a package that can be used to access the data in the system.
 */
@RelativeOID(base = IPackageHandle.class, value = "1")
public class PackageHandle
    extends LoggableURLHandle<IPackage>
    implements
        IPackageHandle,
        IContentHandle {

    PackageHandle() {
        super();
    }

    /**
     * Creates a PackageHandle with the specified URL.
     *
     * @param url the url for the package
     */
    public PackageHandle(String url) {
        super(url);
    }

    /**
     * Creates a PackageHandle with the specified URL and log severity.
     * @param url the url for the package
     * @param log the log severity
     */
    public PackageHandle(String url, Severity log) {
        super(url, log);
    }

    /* (non-Javadoc)
     * @see net.norletix.tpa.objects.pkg.IPackageHandle#getInputStream(net.norletix.tpa.objects.identity.IIdentityToken)
     */
    public InputStream getInputStream(IIdentityToken uToken) throws ServiceException {
        // Builds a small XML element that points at the package by URL instead of holding its
        // content. Ampersands are escaped first so the entities added afterwards are not escaped
        // again. For example, a&"b becomes a&amp;&quot;b.
        StringBuilder value = new StringBuilder();
        value.append("<packagehandle url=\"");
        value.append(this.getURL().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"));
        value.append("\"/>");

        // getBytes() without an argument uses the platform default charset, so non-ASCII
        // characters in the URL are encoded differently on different hosts.
        return new ByteArrayInputStream(value.toString().getBytes());
    }

    /* (non-Javadoc)
     * @see net.norletix.tpa.objects.pkg.IPackageHandle#getType()
     */
    public IPayload.PayloadType getType() {
        return IPayload.PayloadType.Package;
    }

    /* (non-Javadoc)
     * @see net.norletix.tpa.objects.pkg.IPackageHandle#create(net.norletix.tpa.objects.identity.IIdentityToken, net.norletix.tpa.objects.pkg.IPayloadHandle)
     */
    public IPayloadHandle create(IIdentityToken uToken, IPayloadHandle payload) throws PackageException {
        // The remote access service is looked up on every call, so it only has to be registered
        // before the first create, not before this handle is built. The package is identified only
        // by its URL.
        return Resources.getInstance().get(IRemotePackageAccess.class).createPackage(uToken, this.getURL(), payload);
    }

    /* (non-Javadoc)
     * @see net.norletix.tpa.objects.pkg.IPackageHandle#deletePayload(net.norletix.tpa.objects.identity.IIdentityToken, net.norletix.tpa.objects.pkg.IPayloadHandle)
     */
    public void deletePayload(IIdentityToken uToken, IPayloadHandle payload) throws PackageException {
        // Removal is forwarded remotely by URL. No local state is kept here to update.
        Resources.getInstance().get(IRemotePackageAccess.class).deletePayload(uToken, this.getURL(), payload);
    }

    /* (non-Javadoc)
     * @see net.norletix.tpa.objects.pkg.IPackageHandle#getURL()
     */
    public String getURL() {
        return super.getURL();
    }
}
