/*
 * Declares a named feature tied to a product handle. Its attributes are name-value pairs fetched
 * with an identity token.
 */
package net.norletix.tpa.objects.identity.admin;

import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.IIdentityToken;

@RelativeOID(base= TPA.OBJECT.class, value="19")
public interface IFeature extends IDataType {
	
	public String getName();
	
	public IProductHandle getProduct();	
	
	public List<? extends IFeatureAttribute> getAttributes(IIdentityToken token);
	

	/**
	 * Each attribute carries its own ID and the ID of its feature, both as strings.
	 */
	public interface IFeatureAttribute {
		
		public String getFeatureAttributeID();
		
		public String getName();
		
		public String getValue();
		
		public String getFeatureID();
		
	}
}
