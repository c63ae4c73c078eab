/*
 * Declares the ISendProcess package service, with six operations that each take an identity token
 * first and each carry an ID from the constants above. processSync and process share one signature
 * and differ only in ID. queryStatus works on a single package handle, while getPackages and
 * getProtocol take filters typed on IPackage and IPayload.
 */
package net.norletix.tpa.trusend;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageList;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = ObjectIdentifier.TRUsend.SERVICE.class, value = "2")
public interface ISendProcess extends PackageService
{
	/** Method ID for method processSync(). */
	public static final int METHOD_ID_PROCESS_SYNC = 1;
	/** Method ID for method process(). */
	public static final int METHOD_ID_PROCESS = 2;
	/** Method ID for method queryStatus(). */
	public static final int METHOD_ID_QUERY_STATUS = 3;
	/** Method ID for method getPackages(). */
	public static final int METHOD_ID_GET_PACKAGES = 4;
	/** Method ID for method getProtocol(). */
	public static final int METHOD_ID_GET_PROTOCOL = 5;
	/** Method ID for method isServiceCapable(). */
	public static final int METHOD_ID_IS_SERVICE_CAPABLE = 6;
	
	@MethodId(METHOD_ID_PROCESS_SYNC)
	public IPackageHandle processSync(IIdentityToken tokenHandle, IPackageHandle packageHandle, String queue) throws ServiceException;
	
	@MethodId(METHOD_ID_PROCESS)
	public IPackageHandle process(IIdentityToken tokenHandle, IPackageHandle packageHandle, String queue) throws ServiceException;
	
	@MethodId(METHOD_ID_QUERY_STATUS)
	public IPackageHandle queryStatus(IIdentityToken tokenHandle, IPackageHandle packageHandle) throws ServiceException;
	
	@MethodId(METHOD_ID_GET_PACKAGES)
	public IPackageList getPackages(IIdentityToken tokenHandle, IFilter<IPackage> filter) throws ServiceException;
	
	/**
	 * Filters on IPayload rather than IPackage, yet returns a single package handle instead of a
	 * list.
	 */
	@MethodId(METHOD_ID_GET_PROTOCOL)
	public IPackageHandle getProtocol(IIdentityToken tokenHandle, IFilter<IPayload> filter) throws ServiceException;
	
	/**
	 * The only method here without a throws clause, so an implementation cannot throw the checked
	 * ServiceException from it.
	 */
	@MethodId(METHOD_ID_IS_SERVICE_CAPABLE)
	public boolean isServiceCapable(IIdentityToken tokenHandle, IPackageHandle packageHandle);
}
