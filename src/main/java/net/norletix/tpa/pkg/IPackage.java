/*
 * Remote-callable package contract: a package holds payloads that callers create, read, update and
 * delete through filters, with each mutating call taking an identity token and able to fail with
 * PackageException. Each method carries a distinct numeric method id from 1 to 12. The package
 * also inherits the log store calls and the data-type marker. Header, transient flag, payload list
 * and handle are plain accessors.
 */
package net.norletix.tpa.pkg;

import java.util.List;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.TagValue;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageHeader;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.pkg.IPayloadTemplate;

@RelativeOID(base=ObjectIdentifier.System.OBJECT.class, value="9")
public interface IPackage extends ILogStore, IDataType {
	
	/**
	 * Kind of change applied by the update calls; each constant carries an explicit numeric tag
	 * from 1 to 3 alongside its ordinal.
	 */
	public static enum ActionType {
		@TagValue(1) Update,
		@TagValue(2) Add,
		@TagValue(3) Delete,
	}
	
	@MethodId(1) IPackageHeader getHeader();

	@MethodId(2) boolean isTransient();
	
	@MethodId(3) List<? extends IPayloadHandle> getPayloads();

	/**
	 * One overload builds the payload from a template plus content, and the overload below builds
	 * it from an existing payload handle.
	 */
	@MethodId(4) IPayloadHandle create(IIdentityToken identity, IPayloadTemplate template, IContentHandle content) throws PackageException;

	@MethodId(5) IPayloadHandle create(IIdentityToken identity, IPayloadHandle data) throws PackageException;

	/**
	 * Takes two filters: the first picks payloads, and the second narrows which String-typed
	 * metadata entries are returned.
	 */
	@MethodId(6) IMetaDataList readMetadata(IIdentityToken identity, IFilter<IPayload> payloadFilter, IFilter<String> metaDataFilter) throws PackageException;

	@MethodId(7) IPayloadHandle readPayload(IIdentityToken identity, IFilter<IPayload> payloadFilter) throws PackageException;

	@MethodId(8) int updateMetadata(IIdentityToken identity, ActionType actionType, IFilter<IPayload> payloadFilter, IMetaDataList metaData) throws PackageException;

	@MethodId(9) boolean updatePayload(IIdentityToken identity, ActionType actionType, IFilter<IPayload> payloadFilter, IPayloadTemplate template) throws PackageException;

	@MethodId(10) int registerPayloadType(IIdentityToken identity, String name) throws PackageException;

	@MethodId(11) IPackageHandle getHandle();

	@MethodId(12) boolean deletePayload(IIdentityToken identity, IPayloadHandle payloadId) throws PackageException;

}
