/*
 * Mutable payload description that also filters payloads: each setter returns an IPayloadTemplate
 * so calls can be chained, and the inherited matches tests an IPayload.
 */
package net.norletix.tpa.objects.pkg;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.pkg.IPayload;

@RelativeOID(base=ObjectIdentifier.System.OBJECT.class, value="15")
public interface IPayloadTemplate extends IPayloadData, IFilter<IPayload> {
	IPayloadTemplate setPayloadType(IPayload.PayloadType payloadType);
	
	IPayloadTemplate setCreator(Name creator);
	
	IPayloadTemplate setName(String name);
	
	/**
	 * Metadata can be added as a whole list or as one key and value; setMetaData takes the same
	 * two shapes.
	 */
	IPayloadTemplate addToMetaDataList(IMetaDataList metaData);

	IPayloadTemplate addToMetaDataList(String key, String value);
	
	IPayloadTemplate deleteFromMetaDataList(String key); 
	
	IPayloadTemplate setIsTransient(boolean isTransient);
	
	IPayloadTemplate setCryptoKey(String key);
	
	IPayloadTemplate setGetDataHandler(IHandlerCallBack callBack);
	
	IPayloadTemplate setConvertHandler(IHandlerCallBack callBack);
	
	IPayloadTemplate setSerialHandler(IHandlerCallBack callBack);
	
	IPayloadTemplate setMetaData(String key, String value);
	
	IPayloadTemplate setMetaData(IMetaDataList metaData);
	
	IPayloadTemplate setPayloadState(IPayload.PayloadState state);
	
	/**
	 * Takes the encrypted flag and the crypto key together; no setter takes the flag alone.
	 */
	IPayloadTemplate setIsEncrypted(boolean bool, String cryptokey);

	
}
