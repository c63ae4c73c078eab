/*
 * Describes a custom metadata field: its label, description and type, input constraints such as
 * the maximum length and the mandatory flag, and its default and entered values. Values go in
 * through plain void setters and come out through IMetaDataField getters; metaDataFieldID,
 * communication, communityID, metaDataTypeId and communityUniqueID are written but never read in
 * this class. A nested Array type wraps lists of fields.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IMetaDataField;

@RelativeOID(base=IMetaDataField.class,value="1")
public class MetaDataField implements IMetaDataField {
	@Tag(1) int metaDataFieldID; 
	@Tag(2) String label;
	@Tag(3) String description; 
	@Tag(4) String metaDataType;
	/**
	 * Kept as a raw int code and converted to MetaDataFieldType only when read, so setFieldType
	 * accepts any int without checking it.
	 */
	@Tag(5) int fieldType; 
	@Tag(6) Communications communication;
	@Tag(7) boolean mandatory; 
	@Tag(8) boolean internal /*as apposed to external*/; 
	@Tag(9) int communityID;
	@Tag(10) String fieldValues;
	@Tag(11) int maxLength;
	@Tag(12) String defaultValue; 
	@Tag(13) String entryValue;
	@Tag(14) int metaDataTypeId; 
	@Tag(15) String communityUniqueID;

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getMetaDataType() {
		return metaDataType;
	}

	@Override
	public MetaDataFieldType getFieldType() {
		// Converts the stored code through MetaDataFieldType.byCode on every call; if setFieldType
		// was never called, the int default 0 is what gets passed.
		return MetaDataFieldType.byCode(fieldType);
	}

	@Override
	public boolean isMandatory() {
		return mandatory;
	}

	@Override
	public boolean isInternal() {
		return internal;
	}

	@Override
	public IMembershipGroupHandle getCommunityID() {
		return null;
	}

	@Override
	public String getFieldValues() {
		return fieldValues;
	}

	@Override
	public int getMaxLength() {
		return maxLength;
	}

	@Override
	public String getDefaultValue() {
		return defaultValue;
	}

	@Override
	public String getEntryValue() {
		return entryValue;
	}

	public void setMetaDataFieldID(int metaDataFieldID) {
		this.metaDataFieldID = metaDataFieldID;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMetaDataType(String metaDataType) {
		this.metaDataType = metaDataType;
	}

	/**
	 * No range check here; the code is kept as given and only interpreted when getFieldType runs.
	 */
	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public void setCommunication(Communications communication) {
		this.communication = communication;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public void setInternal(boolean internal) {
		this.internal = internal;
	}

	public void setCommunityID(int communityID) {
		this.communityID = communityID;
	}

	public void setFieldValues(String fieldValues) {
		this.fieldValues = fieldValues;
	}

	/**
	 * The limit is only stored; nothing in this class checks defaultValue or entryValue against
	 * it.
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setEntryValue(String entryValue) {
		this.entryValue = entryValue;
	}

	public void setMetaDataTypeId(int metaDataTypeId) {
		this.metaDataTypeId = metaDataTypeId;
	}

	public void setCommunityUniqueID(String communityUniqueID) {
		this.communityUniqueID = communityUniqueID;
	}
	
	/**
	 * Pairs the concrete MetaDataField with the IMetaDataField interface for list values; the list
	 * constructor hands the given list to ArrayType.
	 */
	static public class Array extends ArrayType<MetaDataField,IMetaDataField> {
		public Array() {
			
		}
		public Array(List<IMetaDataField> value) {
			super(value);
		}
	}


}
