/*
 * Package header accessors: creator name, originator string, numeric id, creation date as a long,
 * and a metadata list.
 */
package net.norletix.tpa.objects.pkg;

import net.norletix.tpa.IDataType;
import net.norletix.tpa.objects.identity.Name;

public interface IPackageHeader extends IDataType {

	Name getCreator();
	
	String getOriginator();
	
	long getId();
	
	long getCreationDate();
	
	IMetaDataList getMetaData();
}
