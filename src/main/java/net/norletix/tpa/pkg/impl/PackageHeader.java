/*
 * Holds a package's header: originator, id, creation date, creator and a metadata list, all set
 * once by the public constructor and then only read. The first four fields are tagged as
 * attributes, the metadata as a named element, and the protected no-argument constructor leaves
 * every field at its default for serialization to fill.
 */
package net.norletix.tpa.pkg.impl;

import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPackageHeader;

/**
 * implementation of IPackageHeader.
 */
public final class PackageHeader
    implements IPackageHeader {
    @Tag(1) @TagAttributes(loc = TagAttributes.Location.Attribute)
    private String originator;

    @Tag(2) @TagAttributes(loc = TagAttributes.Location.Attribute)
    private long id;

    @Tag(3) @TagAttributes(loc = TagAttributes.Location.Attribute)
    private long creationDate;

    @Tag(4) @TagAttributes(loc = TagAttributes.Location.Attribute)
    private Name creator;

    @Tag(5) @TagAttributes(name = "metaData")
    private MetaDataList metaData;

    /**
     * serialization constructor.
     */
    protected PackageHeader() {
    }

    public PackageHeader(
        String originator,
        long id,
        long creationDate,
        Name creator,
        IMetaDataList metaData) {
        this.originator = originator;
        this.id = id;
        this.creationDate = creationDate;
        this.creator = creator;
        // Only a MetaDataList is kept; any other IMetaDataList implementation, or null, is stored
        // as null.
        this.metaData = metaData instanceof MetaDataList ? (MetaDataList)metaData : null;
    }

    public Name getCreator() {
        return creator;
    }

    public String getOriginator() {
        return originator;
    }

    public long getId() {
        return id;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public IMetaDataList getMetaData() {
        // A null field, left by the serialization constructor or a non-MetaDataList argument,
        // reads as the shared EMPTYLIST, so this never returns null.
        return this.metaData == null ? MetaDataList.EMPTYLIST : this.metaData;
    }
}
