package net.norletix.tpa.pkg.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.pkg.IHandlerCallBack;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPayloadTemplate;
import net.norletix.tpa.pkg.IPayload;

/**
 * Template class for payload objects.
 *
 */
@RelativeOID(base = IPayloadTemplate.class, value = "1")
public class PayloadTemplate
    extends PayloadData
    implements IPayloadTemplate {

    /**
     * Creates a default PayloadTemplate
     */
    public PayloadTemplate() {
        // A fresh template is Unspecified, so it matches only payloads whose state is also
        // Unspecified until setPayloadState is called.
        this.setPayloadState(IPayload.PayloadState.Unspecified);
    }

    /**
     * Ignored; the payload type is always PayloadType.DirectBytes.
     */
    public PayloadTemplate setPayloadType(IPayload.PayloadType typeVal) {
        // Returns this unchanged so chained calls still work.
        return this;
    }

    public PayloadTemplate setPayloadState(IPayload.PayloadState stateVal) {
        this.state = stateVal;
        return this;
    }

    public PayloadTemplate setCreator(Name creatorVal) {
        this.creator = creatorVal;
        return this;
    }

    public PayloadTemplate setName(String nameVal) {
        this.name = nameVal;
        return this;
    }

    public PayloadTemplate addToMetaDataList(String label, String value) {
        this.metaData.addToMetaDataList(label, value);
        return this;
    }

    public PayloadTemplate deleteFromMetaDataList(String label) {

        this.metaData.deleteFromMetaDataList(label);
        return this;
    }

    public PayloadTemplate setCryptoKey(String cryptoKeyVal) {
        this.key = cryptoKeyVal;
        return this;
    }

    public PayloadTemplate setGetDataHandler(IHandlerCallBack getHandlerVal) {
        this.getter = getHandlerVal;
        return this;
    }

    public PayloadTemplate setConvertHandler(IHandlerCallBack convertHandlerVal) {
        this.converter = convertHandlerVal;
        return this;
    }

    public PayloadTemplate setSerialHandler(IHandlerCallBack serialHandlerVal) {
        this.setter = serialHandlerVal;
        return this;
    }

    public boolean matches(IPayload template) {

        // A payload matches only when state, encryption and transient flags are equal and metadata
        // matches. Name, creator, key and handlers are not compared.
        if (this.state != template.getPayloadState()) {
            return false;
        }
        if (this.encrypt != template.getIsEncrypted()) {
            return false;
        }
        if (this.trans != template.getIsTransient()) {
            return false;
        }

        return this.metaData.matches(template.getMetaData());
    }

    /**
     * Adds the MetaData in <code>metaDataList</code> to the template.
     */
    public IPayloadTemplate addToMetaDataList(IMetaDataList metaDataList) {

        // An empty list adds nothing; each label goes through the same single-entry add as
        // addToMetaDataList(label, value).
        for (String s : metaDataList.getLabels()) {
            this.metaData.addToMetaDataList(s, metaDataList.get(s));
        }

        return this;
    }

    /**
     * Sets whether this payload is transient.
     * @param isTransient  True if the payload is transient
     * @return this template
     */
    public IPayloadTemplate setIsTransient(boolean isTransient) {
        this.trans = isTransient;

        return this;
    }

    /**
     * Adds a MetaData value to the list identified by the <code>metaDataLabel</code>
     * @param metaDataLabel The value that will identify the metadata in the system
     * @param metaDataValue The value of the metadata in the system
     */
    public PayloadTemplate setMetaData(String metaDataLabel, String metaDataValue) {

        this.metaData.addToMetaDataList(metaDataLabel, metaDataValue);
        return this;
    }


    /**
     * Sets the metadata list for this template.
     */
    public PayloadTemplate setMetaData(IMetaDataList metaDataList) {
        // Null or any other IMetaDataList implementation is ignored and the current list stays.
        if (metaDataList instanceof MetaDataList) {
            // The reference is stored, not copied, so later changes to the given list also change
            // this template.
            this.metaData = (MetaDataList) metaDataList;
        }
        return this;
    }

    /**
     * Sets whether this payload is encrypted and the crypto key to use.
     * @param isEncrypt    True if this payload is encrypted.
     * @param cryptoKey The crypto key for this payload
     * @return this template
     */
    public PayloadTemplate setIsEncrypted(boolean isEncrypt, String cryptoKey) {

        this.encrypt = isEncrypt;
        // The key is stored even when isEncrypt is false.
        this.key = cryptoKey;

        return this;
    }
}
