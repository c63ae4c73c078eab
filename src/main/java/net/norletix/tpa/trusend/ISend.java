/*
 * Declares the ISend package service, with thirteen operations that each take an identity token
 * first and each carry a method ID from the constants declared at the top. Most take a package
 * handle and return a new handle. print, commitFetchReceived and toEdx return nothing,
 * fetchReceived returns a package list chosen through a filter, and isMethodImplemented answers a
 * boolean for a given method ID. Every operation declares ServiceException.
 */
package net.norletix.tpa.trusend;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageList;
import net.norletix.tpa.objects.trusend.IDestination;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.router.ServiceException;

/**
 * Relative OID "1" under the TRUsend service base; ISendProcess uses "2" under the same base.
 */
@RelativeOID(base = ObjectIdentifier.TRUsend.SERVICE.class, value = "1")
public interface ISend extends PackageService
{
	/** Method ID for method convert(). */
	public static final int METHOD_ID_CONVERT = 1;
	/** Method ID for method createForm(). */
	public static final int METHOD_ID_CREATE_FORM = 2;
	/** Method ID for method createPDF(). */
	public static final int METHOD_ID_CREATE_PDF = 3;
	/** Method ID for method print(). */
	public static final int METHOD_ID_PRINT = 4;
	/** Method ID for method split(). */
	public static final int METHOD_ID_SPLIT = 5;
	/** Method ID for method pack(). */
	public static final int METHOD_ID_PACK = 6;
	/** Method ID for method analyse(). */
	public static final int METHOD_ID_ANALYSE = 7;
	/** Method ID for method transferSendSync(). */
	public static final int METHOD_ID_TRANSFER_SEND_SYNC = 8;
	/** Method ID for method transferSend(). */
	public static final int METHOD_ID_TRANSFER_SEND = 9;
	/** Method ID for method fetchReceived(). */
	public static final int METHOD_ID_FETCH_RECEIVED = 10;
	/** Method ID for method toEdx(). */
	public static final int METHOD_ID_TRANSFER_TO_EDX = 11;
	/** Method ID for method commitFetchReceived(). */
	public static final int METHOD_ID_COMMIT_FETCH_RECEIVED = 12;
	/** Method ID for method isMethodImplemented(). */
	public static final int METHOD_ID_IS_METHOD_IMPLEMENTED = 13;
	
	/**
	 * convert and print take the same five parameters, but convert returns a package handle while
	 * print returns nothing.
	 */
	@MethodId(METHOD_ID_CONVERT)
	public IPackageHandle convert(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle,
			String jobName,
			String queue,
			String parameter) throws ServiceException;
	
	/**
	 * createForm and createPDF share the same four-parameter signature, so only their method IDs,
	 * 2 and 3, tell them apart.
	 */
	@MethodId(METHOD_ID_CREATE_FORM)
	public IPackageHandle createForm(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle,
			String jobName,
			String parameter) throws ServiceException;
	
	@MethodId(METHOD_ID_CREATE_PDF)
	public IPackageHandle createPDF(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle,
			String jobName,
			String parameter) throws ServiceException;
	
	@MethodId(METHOD_ID_PRINT)
	public void print(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle,
			String jobName,
			String queue,
			String parameter) throws ServiceException;
	
	@MethodId(METHOD_ID_SPLIT)
	public IPackageHandle split(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle,
			String jobName) throws ServiceException;
	
	/**
	 * pack is the only operation here that takes a meta data list, given alongside the job name.
	 */
	@MethodId(METHOD_ID_PACK)
	public IPackageHandle pack(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle,
			String jobName,
			IMetaDataList metaDataList) throws ServiceException;
	
	@MethodId(METHOD_ID_ANALYSE)
	public IPackageHandle analyse(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle,
			String jobName) throws ServiceException;
	
	/**
	 * transferSendSync and transferSend have identical signatures, so only their IDs, 8 and 9,
	 * distinguish them.
	 */
	@MethodId(METHOD_ID_TRANSFER_SEND_SYNC)
	public IPackageHandle transferSendSync(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle,
			IDestination destination) throws ServiceException;
	
	@MethodId(METHOD_ID_TRANSFER_SEND)
	public IPackageHandle transferSend(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle,
			IDestination destination) throws ServiceException;
	
	/**
	 * Unlike the other operations, this one takes no package handle and returns a list rather than
	 * a single handle.
	 */
	@MethodId(METHOD_ID_FETCH_RECEIVED)
	public IPackageList fetchReceived(
			IIdentityToken tokenHandle,
			IFilter<IPackage> filter) throws ServiceException;
	
	/**
	 * Declared before toEdx but carries ID 12, while toEdx carries 11; the annotation value, not
	 * the declaration order, ties each method to its number.
	 */
	@MethodId(METHOD_ID_COMMIT_FETCH_RECEIVED)
	public void commitFetchReceived(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle) throws ServiceException;
	
	@MethodId(METHOD_ID_TRANSFER_TO_EDX)
	public void toEdx(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle) throws ServiceException;
	
	/**
	 * methodId is a plain int, the same kind of value as the METHOD_ID constants above, so a
	 * caller can pass one of them directly.
	 */
	@MethodId(METHOD_ID_IS_METHOD_IMPLEMENTED)
	public boolean isMethodImplemented(
			IIdentityToken tokenHandle,
			int methodId) throws ServiceException;
}
