/*
 * Declares a metadata field definition: its label, type, constraints such as mandatory and maximum
 * length, and the value a user entered or defaulted. Two nested enums map integer codes to the
 * field's category and input kind. These codes match their TagValue numbers, and getCode and
 * byCode convert in each direction.
 */
package net.norletix.tpa.objects.identity;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.TagValue;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;

@RelativeOID(base= TPA.OBJECT.class, value="20")
public interface IMetaDataField extends IDataType {
	
	public String getLabel();
	
	public String getDescription();

	public String getMetaDataType();
	
	public MetaDataFieldType getFieldType();
	
	public boolean isMandatory();
	
	public boolean isInternal();
	
	public IMembershipGroupHandle getCommunityID();
	
	public String getFieldValues();
	
	public int getMaxLength();
	
	public String getDefaultValue();
	
	/**
	 * The value of the meta data field item entered by the user. It is as well possible to specify defaults in this field.
	 * @return
	 */
	public String getEntryValue();
	
	
	public static enum MetaDataType {
		
		@TagValue(value=0)
		NULL(0),
		
		@TagValue(value=1)
		MessageManager(1),
		
		@TagValue(value=2)
		VirtualNetwork(2),
		
		@TagValue(value=8)
		User(8);

		int code;
		
		private MetaDataType(int code) {
			this.code = code;
		}
		
		public int getCode() {
			return code;
		}
		
		/**
		 * Reverses getCode. For example, byCode(8) gives User, while codes 3 to 7 and any other
		 * unmatched value yield null, so callers must check the result.
		 */
		public static MetaDataType byCode(int code) {
			switch(code) {
			case 0: return NULL;
			case 1: return MessageManager;
			case 2: return VirtualNetwork;
			case 8: return User;
			}
			return null;
		}
	}
	
	
	
	public static enum MetaDataFieldType {

		@TagValue(value=0)
		NULL(0),
		
		@TagValue(value=1)
		FreeText(1),
		
		@TagValue(value=2)
		SingleSelect(2),
		
		@TagValue(value=3)
		RadioButton(3);
				
		
		int code;
		
		private MetaDataFieldType(int code) {
			this.code = code;
		}
		
		public int getCode() {
			return code;
		}
		
		/**
		 * Returns null for any code outside 0 to 3, so a caller must handle that case.
		 */
		public static MetaDataFieldType byCode(int code) {
			switch(code) {
			case 0: return NULL;
			case 1: return FreeText;
			case 2: return SingleSelect;
			case 3: return RadioButton;
			}
			return null;
		}
	}
	
		
}
