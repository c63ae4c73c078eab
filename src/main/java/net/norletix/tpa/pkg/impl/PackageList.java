/*
 * Carries two public tagged lists, one of TPAPackage and one of InlinePackage, and gives callers
 * the first as a read-only list of package handles.
 */
package net.norletix.tpa.pkg.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageList;

/**
 * List of packages
 */
@RelativeOID(base = IPackageList.class, value = "1")
public class PackageList
    implements IPackageList {

    /**
     * @exclude
     */
    @Tag(1)
    public List<TPAPackage> list = new ArrayList<TPAPackage>();

    /**
     * @exclude
     */
    @Tag(2)
    public List<InlinePackage> listinline = new ArrayList<InlinePackage>();

    PackageList() {
    }

    /**
     * Creates a PackageList from a List<TPAPackage>
     *
     * @param list the list of TPAPackages to add
     */
    public PackageList(List<TPAPackage> list) {
        // Elements are copied one by one into this object's own list, so later adds or removes on
        // the argument list do not change it.
        for(TPAPackage i : list) {
            this.list.add(i);
        }
    }

    /* (non-Javadoc)
     * @see net.norletix.tpa.objects.pkg.IPackageList#get(net.norletix.tpa.objects.identity.IIdentityToken)
     */
    public List<IPackageHandle> get(IIdentityToken uToken) {

        // Only the TPAPackage list is returned, as a read-only view, so InlinePackage entries
        // never appear here.
        return Collections.unmodifiableList(list);
    }
}
