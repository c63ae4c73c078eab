/*
 * Read-only description of a payload: transient and encrypted flags, crypto key, metadata either
 * whole or narrowed by a string filter, payload type and state, creator, name, and three handler
 * callbacks.
 */
package net.norletix.tpa.objects.pkg;

import net.norletix.tpa.IDataType;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.pkg.IPayload;

public interface IPayloadData extends IDataType {

	boolean getIsTransient();
	
	boolean getIsEncrypted();
	
	String getCryptoKey();
	
	IMetaDataList getMetaData();
	
	IMetaDataList getMetaData(IFilter<String> filter);
	
	IPayload.PayloadType getPayloadType();
	
	IPayload.PayloadState getPayloadState();
	
	Name getCreator();
	
	String getName();
	
	IHandlerCallBack getGetDataHandler();
	
	IHandlerCallBack getConvertHandler();
	
	IHandlerCallBack getSerialHandler();

}
