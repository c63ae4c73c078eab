/*
 * Pairs a request payload handle with a package handle as a tagged data type. The payload is
 * wrapped in a nested RequestData, so it sits under that holder's tag 1, beside the package at tag
 * 2.
 */
package net.norletix.tpa.router.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPayloadHandle;

@RelativeOID(value = "14", base = TPA.OBJECT.class, name = "servicedata")
public class ServiceData implements IDataType
{
  public static class RequestData
  {
    @Tag(value = 1)
    private IPayloadHandle request;

    public RequestData()
    {}

    public RequestData(IPayloadHandle request)
    {
      this.request = request;
    }
  }

  @Tag(value = 1)
  private RequestData      request;

  @Tag(value = 2)
  private IPackageHandle   pkg;

  /**
   * Leaves both fields null, so getRequest returns null through its null check.
   */
  ServiceData()
  {}

  public ServiceData(IPayloadHandle request, IPackageHandle pkg)
  {
    this.pkg = pkg;
    this.request = new RequestData(request);
  }

  public IPayloadHandle getRequest()
  {
    // Unwraps the payload from the nested holder, and returns null when no holder was set.
    return request == null ? null : request.request;
  }

  public IPackageHandle getPackage()
  {
    return pkg;
  }
}
