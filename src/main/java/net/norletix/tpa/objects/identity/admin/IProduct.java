/*
 * Declares a product tied to a community handle, with a price, quantity, attributes and features.
 * The attribute and feature lists need an identity token.
 */
package net.norletix.tpa.objects.identity.admin;

import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;

@RelativeOID(base= TPA.OBJECT.class, value="15")
public interface IProduct extends IDataType {

	/**
	 * Nested type tagged 15.1, below the product's own identifier 15. It holds one string-valued
	 * attribute and the ID of its product.
	 */
	@RelativeOID(base= TPA.OBJECT.class, value="15.1")
	public interface IProductAttribute extends IDataType {
		
		public String getProductAttributeID();
		
		public String getName();
		
		public String getValue();
		
		public String getProductID();
		
	}
	
	public String getName();
	
	public String getDescription();
	
	public IMembershipGroupHandle getCommunity();
	
	public double getPrice();
	
	public List<? extends IProductAttribute> getAttributes(IIdentityToken token);
	
	public List<? extends IFeature> getFeatures(IIdentityToken token);
	
	public int getQuantity();
	
}
