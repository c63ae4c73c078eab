/*
 * Adds an id, a payload handle and a content handle to the base payload data. The id-and-handle
 * constructors leave the inherited fields at their defaults, while the template constructor copies
 * the template's fields and leaves id and handle null.
 */
package net.norletix.tpa.pkg.impl;

import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.pkg.IPayloadTemplate;

/**
 * This is the class for a package with only 1 payload.
 */
public class PackagePayload
    extends PayloadData {

    @Tag(1) @TagAttributes(loc = TagAttributes.Location.Attribute)
    public String id;

    @Tag(2)
    public IPayloadHandle handle;

    @Tag(3)
    public IContentHandle Content;

    public PackagePayload() { super(); }

    public PackagePayload(long id, IPayloadHandle handle) {
        // The numeric id is stored as its decimal string, so 42 becomes "42".
        this(Long.toString(id), handle);
    }

    public PackagePayload(String id, IPayloadHandle handle) {
        this.id = id;
        this.handle = handle;
    }

    public PackagePayload(IPayloadTemplate template, IContentHandle content) {
        super(template);
        Content = content;
    }

    public void setIPayloadHandle(IPayloadHandle handle) {
        this.handle = handle;
    }
}
