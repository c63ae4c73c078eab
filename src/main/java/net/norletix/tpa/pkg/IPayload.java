/*
 * Contract for one payload inside a package: it exposes its content and handle, accepts handler
 * callbacks by kind, and updates its own metadata or content under an identity token, reusing the
 * package's ActionType. It also inherits the payload-data, log store and data-type contracts.
 */
package net.norletix.tpa.pkg;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.TagValue;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.objects.pkg.IHandlerCallBack;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPayloadData;
import net.norletix.tpa.objects.pkg.IPayloadHandle;

@RelativeOID(base=ObjectIdentifier.System.OBJECT.class, value="10")
public interface IPayload extends IPayloadData, ILogStore, IDataType {

	public static enum HandlerType {
		@TagValue(1) ReadHandler,
		@TagValue(2) ConvertHandler,
		@TagValue(3) SerializeHandler
	}
	
	/**
	 * Kinds of payload storage, tagged 1 to 4.
	 */
	public static enum PayloadType {
		@TagValue(1) DirectBytes,
		@TagValue(2) UrlReference,
		@TagValue(3) ExternalDataSource,
		@TagValue(4) Package,
	}
	
	/**
	 * Lifecycle stages tagged 1 to 8; nothing in this interface enforces an order between them.
	 */
	public static enum PayloadState {
		@TagValue(1) Unspecified,
		@TagValue(2) Pending,
		@TagValue(3) Downloaded,
		@TagValue(4) Draft,
		@TagValue(5) InitialReview,
		@TagValue(6) Approved,
		@TagValue(7) FinalRelease,
		@TagValue(8) Obsolete,
	}
	
	@MethodId(1) IContentHandle getData();

	@MethodId(2) boolean registerHandler(HandlerType handlerType, IHandlerCallBack callbackHandler) throws PackageException;

	@MethodId(3) boolean updateMetadata(IIdentityToken identity, IPackage.ActionType actionType, IMetaDataList metaData) throws PackageException;

	@MethodId(4) boolean updatePayload(IIdentityToken identity, IPackage.ActionType actionType, IContentHandle data) throws PackageException;

	@MethodId(5) IPayloadHandle getHandle();

}
