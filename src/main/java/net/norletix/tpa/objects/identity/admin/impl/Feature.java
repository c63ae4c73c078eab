/*
 * Holds one feature of a product subscription as plain tagged fields, with a nested Array type for
 * lists of features. Only the name, the product and the attributes are read back through IFeature;
 * the IDs, dates and community fields have no accessor here.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import java.util.Date;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.admin.IFeature;
import net.norletix.tpa.objects.identity.admin.IProductHandle;

@RelativeOID(base=IFeature.class,value="1")
public class Feature implements IFeature {
	@Tag(1) int featureId; 
	@Tag(2) String name;
	@Tag(3) int productID; 
	@Tag(4) String productName;
	@Tag(5) int subscriptionID; 
	@Tag(6) Date subscriptionStartDate;
	@Tag(7) Date subscriptionEndDate; 
	@Tag(8) int communityID;
	@Tag(9) String communityName; 
	@Tag(10) List<FeatureAttribute> attributes;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IProductHandle getProduct() {
		// Builds a new handle on each call with no URL and productName in the unique-ID slot, so
		// the handle's getName gives the product name rather than productID; a null productName
		// gives a handle whose getName is null.
		return new ProductHandle(null,productName);
	}

	@Override
	public List<FeatureAttribute> getAttributes(IIdentityToken identityToken) {
		return attributes;
	}

	static public class Array extends ArrayType<Feature,IFeature> {
		public Array() {
			super();
		}

		public Array(List<IFeature> value) {
			super(value);
		}
	}
}
