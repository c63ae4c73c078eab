/*
 * Read-only view of string metadata: getLabels returns the set of keys, and get looks up one key's
 * value.
 */
package net.norletix.tpa.objects.pkg;

import java.util.Set;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base=ObjectIdentifier.System.OBJECT.class, value="14")
public interface IMetaDataList extends IDataType {
	
	Set<String> getLabels();
	
	String get(String key);

}
