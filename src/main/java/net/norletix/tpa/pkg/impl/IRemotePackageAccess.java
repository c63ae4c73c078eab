/*
 * Remote operations on packages and payloads, each addressed by a URL string; LogSupport obtains
 * this service through Resources to write and read logs for a URL.
 */
package net.norletix.tpa.pkg.impl;

import java.util.List;

import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.PackageException;

public interface IRemotePackageAccess {

	/**
	 * Records one log entry against the object found at the URL.
	 */
	public void log(IIdentityToken uToken, String url, LogEntry entry);

	public List<ILoggable> getLogs(IIdentityToken token, String url, IFilter<ILoggable> filter);

	/**
	 * Returns a handle for the payload as it was created at the URL.
	 */
	public IPayloadHandle createPackage(IIdentityToken uToken, String url, IPayloadHandle payload) throws PackageException;

	public void deletePayload(IIdentityToken uToken, String url, IPayloadHandle payload) throws PackageException;

	/**
	 * Applies the metadata list to the object at the URL in the way the action names; content
	 * updates follow the same pattern.
	 */
	public void updateMetaData(IIdentityToken uToken, String url, IPackage.ActionType action, IMetaDataList metaDataList) throws PackageException;

	public void updateContent(IIdentityToken uToken, String url, IPackage.ActionType action, IContentHandle content) throws PackageException;


}
