/*
 * Combines a filter over ILoggable entries with IDataType, giving log filters a data type of their
 * own.
 */
package net.norletix.tpa.log.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.objects.pkg.IFilter;

@RelativeOID(base = TPA.OBJECT.class, value = "30")
public interface ILogFilter extends IFilter<ILoggable>, IDataType {

}
