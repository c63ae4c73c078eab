/*
 * Models a product offering with its attributes, features, price and quantity, and also serves as
 * its own handle: get returns this object, so no resolver call is needed when an IProductHandle is
 * actually a Product. Fields are filled by void setters and read through IProduct getters. The
 * nested ProductAttribute holds name/value pairs with chaining setters, and Array wraps lists
 * whose element interface is IProductHandle.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.admin.IProduct;
import net.norletix.tpa.objects.identity.admin.IProductHandle;

@RelativeOID(base=IProduct.class,value="2")
public class Product implements IProduct, IProductHandle {
	@Tag(1) String productUniqueID; 
	@Tag(2) int communityID;
	@Tag(3) List<ProductAttribute> attributes; 
	@Tag(4) List<Feature> features;
	@Tag(5) int quantity; 
	@Tag(6) String name;
	@Tag(7) String description; 
	@Tag(8) int productID;
	@Tag(9) double price; 
	@Tag(10) String productUsageName; 
	@Tag(11) String subscriptionLength;
	@Tag(12) String productTypeName; 
	@Tag(13) String platformName;

	
	@Override
	public IProduct get(IIdentityToken uToken) {
		// The identity token is not used because this object already holds the full data, whereas
		// ProductHandle goes through the resolver.
		return this;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public IMembershipGroupHandle getCommunity() {
		// Each call builds a new handle with no URL and the numeric ID as decimal text;
		// communityID 42 passes "42", and an unset ID passes "0".
		return new CommunityHandle(null,Integer.toString(communityID));
	}

	@Override
	public double getPrice() {
		return price;
	}

	@Override
	public List<ProductAttribute> getAttributes(IIdentityToken identityToken) {
		// Returns the stored list itself, which may be null; as in getFeatures, the token is not
		// used.
		return attributes;
	}

	@Override
	public List<Feature> getFeatures(IIdentityToken identityToken) {
		return features;
	}

	@Override
	public int getQuantity() {
		return quantity;
	}

	public void setProductUniqueID(String productUniqueID) {
		this.productUniqueID = productUniqueID;
	}

	public void setCommunityID(int communityID) {
		this.communityID = communityID;
	}

	public void setAttributes(List<ProductAttribute> attributes) {
		this.attributes = attributes;
	}

	public void setFeatures(List<Feature> features) {
		this.features = features;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setProductID(int productID) {
		this.productID = productID;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setProductUsageName(String productUsageName) {
		this.productUsageName = productUsageName;
	}

	public void setSubscriptionLength(String subscriptionLength) {
		this.subscriptionLength = subscriptionLength;
	}

	public void setProductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	/**
	 * The list constructor takes IProductHandle values, so its signature also admits ProductHandle
	 * instances, which implement the same interface as Product.
	 */
	static public class Array extends ArrayType<Product,IProductHandle> {
		public Array() {
			super();
		}

		public Array(List<IProductHandle> value) {
			super(value);
		}
	}

	/**
	 * A name/value attribute of a product with its own ID; here the owning product's ID is a
	 * string, while Product stores its productID as an int.
	 */
	@RelativeOID(base=IProductAttribute.class,value="1")
	static public class ProductAttribute implements IProductAttribute {

		@Tag(1) private String productAttributeID;
		@Tag(2) private String name; 
		@Tag(3) private String value;
		@Tag(4) private String productID;

		@Override
		public String getProductAttributeID() {
			return productAttributeID;
		}

		@Override
		public String getName() {
			return (name);
		}

		@Override
		public String getValue() {
			return (value);
		}

		@Override
		public String getProductID() {
			return (productID);
		}

		/**
		 * Each setter returns this, so an attribute can be built in one chained expression.
		 */
		public ProductAttribute setProductAttributeID(String productAttributeID) {
			this.productAttributeID = productAttributeID;
			return this;
		}

		public ProductAttribute setName(String name) {
			this.name = name;
			return this;
		}

		public ProductAttribute setValue(String value) {
			this.value = value;
			return this;
		}

		public ProductAttribute setProductID(String productID) {
			this.productID = productID;
			return this;
		}
		

	}

	
}
