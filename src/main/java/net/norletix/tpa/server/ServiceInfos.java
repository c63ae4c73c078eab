package net.norletix.tpa.server;

import java.util.Date;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;

/**
 * <code>ServiceInfos</code> is a basic service health status information.
 *
 */
@RelativeOID(base = TPA.OBJECT.class, value="24")
public class ServiceInfos implements IDataType {
   @Tag(1)
   private long upsince;

   @Tag(2)
   private long serviceTime;

   @Tag(3)
   private long time;

   @Tag(4)
   private String name;

   @Tag(5)
   private int status;

   /**
    * C"tor
    */
   protected ServiceInfos() {
      super();
   }
   /**
    * C"tor
    *@param name the name of the service.
    *@param upSince the uptime of the service.
    *@param status the status of the service.
    */
   public ServiceInfos(final String name, final long upSince, final int status) {
      super();
      this.name = name;
      this.upsince = upSince;
      this.status = status;
      // Captured when the object is built, not when it is encoded.
      this.serviceTime = System.currentTimeMillis();
   }

   /**
    * return the up time.
    *@return the up time.
    */
   public long getUpSince() {
      return this.upsince;
   }

   /**
    * return the service time.
    *@return the service time.
    */
   public long getServiceTime() {
      return this.serviceTime;
   }

   /**
    * Return the off-by.
    *@return the offby time.
    */
   public long getOffBy() {
      // Difference between the time set by setTime and the construction time, e.g. 1500 - 1000 =
      // 500 ms. If time was never set, it is 0 and the result is negative.
      return time - this.serviceTime;
   }

   /**
    * Return the name.
    *@return the name of.
    */
   public String getName() {
      return this.name;
   }

   /**
    * Return the status.
    *@return the status.
    */
   public int getStatus() {
      return status;
   }

   /**
    * Set the time.
    *@param time the date in ms.
    */
   public void setTime(final long time) {
      this.time = time;
   }

   /**
    * Return the time.
    *@return time.
    */
   public long getTime() {
      return this.time;
   }

   @Override
    public int hashCode() {
      // Hash and equality depend only on name, so status and times are ignored. A null name throws
      // NullPointerException here.
      return this.name.hashCode();
   }
    
   @Override
   public boolean equals(Object object) {
      if(object instanceof ServiceInfos) {
	// Equal whenever the names match, even if status or times differ.
	return this.name.equals(((ServiceInfos)object).name);
      }
      return false;
   }


    /** (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public String toString() {
      StringBuilder buffer = new StringBuilder();
      buffer.append(this.name);
      buffer.append("[").append(status).append("]");
      buffer.append(": up since ").append( new Date(this.upsince) );
      buffer.append(", current=").append( new Date(this.serviceTime) );
      buffer.append(" (off by ").append( getOffBy() ).append(")");
      return buffer.toString();
   }
}
