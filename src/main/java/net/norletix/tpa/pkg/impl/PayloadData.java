package net.norletix.tpa.pkg.impl;

import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IHandlerCallBack;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPayloadData;
import net.norletix.tpa.objects.pkg.IPayloadTemplate;
import net.norletix.tpa.pkg.IPayload;

/**
 * This is the base PayloadData object.
 */
public class PayloadData
    implements
        IPayloadData {

    /**
     * Fields tagged with Location.Attribute are serialized as XML attributes. The rest become
     * child elements.
     */
    @Tag(1) @TagAttributes(loc = TagAttributes.Location.Attribute)
    protected IPayload.PayloadState state;

    @Tag(2)
    protected Name creator;

    @Tag(3) @TagAttributes(loc = TagAttributes.Location.Attribute)
    protected String name;

    /**
     * Never null after construction. It starts as an empty list and is only replaced by a
     * MetaDataList instance.
     */
    @Tag(4) @TagAttributes(name = "metadata")
    protected MetaDataList metaData = new MetaDataList();

    @Tag(5)
    protected String key;

    @Tag(6) @TagAttributes(loc = TagAttributes.Location.Attribute)
    protected boolean trans;

    @Tag(7) @TagAttributes(loc = TagAttributes.Location.Attribute)
    protected boolean encrypt;

    @Tag(8)
    protected IHandlerCallBack getter;

    @Tag(9)
    protected IHandlerCallBack setter;

    @Tag(10)
    protected IHandlerCallBack converter;

    public PayloadData() { super(); }

    public PayloadData(IPayloadTemplate template) {
        state = template.getPayloadState();
        creator = template.getCreator();
        name = template.getName();
        trans = template.getIsTransient();
        encrypt = template.getIsEncrypted();
        key = template.getCryptoKey();
        // Only a MetaDataList is adopted, and the template's object itself is kept, so later
        // changes through either side show in both. Any other IMetaDataList type is ignored,
        // leaving the list empty.
        if (template.getMetaData() instanceof MetaDataList) {
            metaData = (MetaDataList)template.getMetaData();
        }
        // The field names differ from the handler names: getter holds the read handler and setter
        // holds the serialize handler.
        getter = template.getGetDataHandler();
        converter = template.getConvertHandler();
        setter = template.getSerialHandler();
    }

    public PayloadData (IPayload.PayloadState initialState, String creator, String name, boolean isTransient, boolean isEncrypt, String cryptoKey,
        IMetaDataList metaDataList, IHandlerCallBack getDataHandler, IHandlerCallBack convertHandler, IHandlerCallBack serialHandler) {

        this.state = initialState;
        // A null creator stays null rather than becoming an empty Name.
        this.creator = creator == null ? null : new Name(creator);
        this.name = name;
        this.trans = isTransient;
        this.encrypt = isEncrypt;
        this.key = cryptoKey;
        if (metaDataList instanceof MetaDataList) {
            metaData = (MetaDataList)metaDataList;
        }
        this.getter = getDataHandler;
        this.converter = convertHandler;
        this.setter = serialHandler;
    }

    /**
     * Returns the metadata for this payload.
     */
    public final IMetaDataList getMetaData() {
        return this.metaData;
    }

    /**
     * Returns only the metadata as specified by <code>metaDataFilter</code>. A null filter is equivalent to getMetaData().
     *
     * @param metaDataFilter The filter that will be applied to the metadata.
     * @return  returns only the metadata as specified by <code>metaDataFilter</code>. A null filter is equivalent to getMetaData().
     */
    public final IMetaDataList getMetaData(IFilter<String> metaDataFilter) {
        // A null filter returns the live list, so changes to the result change this payload. A
        // non-null filter always returns a new list.
        if (metaDataFilter == null) {
            return getMetaData();
        }

        MetaDataList retVal = new MetaDataList();

        for (String label : metaData.getLabels()) {
            if (metaDataFilter.matches(label)) {
                retVal.addToMetaDataList(label, metaData.get(label));
            }
        }

        return retVal;
    }

    /**
     * Returns true if this payload is encrypted.
     */
    public final boolean getIsEncrypted() {
        return encrypt;
    }

    /**
     * Returns true if this payload is transient.
     */
    public final boolean getIsTransient() {
        return trans;
    }

    /**
     * Returns the key used to encrypt/decrypt this payload if it is secure.
     */
    public final String getCryptoKey() {
        return key;
    }

    /**
     * Returns the payload state.
     */
    public final IPayload.PayloadState getPayloadState() {
        return state;
    }

    /**
     * The identity of the entity creating the payload.
     */
    public final Name getCreator() {
        return creator;
    }

    /**
     * The name of the payload.
     */
    public final String getName() {
        return name;
    }

    /**
     * The type of the payload.
     */
    public IPayload.PayloadType getPayloadType() {
        // Subclasses may override this. TPAPayload reports the type of its content instead.
        return IPayload.PayloadType.DirectBytes;
    }

    /**
     * The callback handler used to get the payload data.
     */
    public final IHandlerCallBack getGetDataHandler() {
        return getter;
    }

    /**
     * The callback handler used to convert the payload.
     */
    public final IHandlerCallBack getConvertHandler() {
        return converter;
    }

    /**
     * The callback handler used to serialize the payload.
     */
    public final IHandlerCallBack getSerialHandler() {
        return setter;
    }
}
