/*
 * Filter that ignores the payload it is given and returns one fixed answer: true by default, which
 * matches every payload, or false, which matches none.
 */
package net.norletix.tpa.pkg.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.pkg.IPayload;

@RelativeOID(base=IPayloadFilter.class,value="2")
public class AllPayloadFilter implements IPayloadFilter {
	
	@Tag(1)
	boolean filterValue=true;
	
	public AllPayloadFilter() {
		this(true);
	}
	
	public AllPayloadFilter(boolean filterValue) {
		this.filterValue = filterValue;
	}

	@Override
	public boolean matches(IPayload object) {
		return filterValue;
	}

}
