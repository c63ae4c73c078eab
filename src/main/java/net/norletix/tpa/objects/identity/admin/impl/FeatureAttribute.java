/*
 * Carries one name/value attribute of a feature, with its own ID and the owning feature's ID kept
 * as strings and exposed read-only through IFeature.IFeatureAttribute; with no setters, the
 * package-private fields can only be assigned from within this package.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.identity.admin.IFeature;

public class FeatureAttribute implements IFeature.IFeatureAttribute {
	@Tag(1) String featureAttributeID;
	@Tag(2) String name;
	@Tag(3) String value;
	@Tag(4) String featureID;

	@Override
	public String getFeatureAttributeID() {
		return featureAttributeID;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getFeatureID() {
		return featureID;
	}
}
