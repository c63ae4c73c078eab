/*
 * Keeps a package as a header plus an ordered list of payload entries, each an id string paired
 * with a payload handle, and optionally a backing PackageHandle. When that handle is present,
 * payload creation and deletion go to it before the local list changes, and logging and log
 * queries go to it when it is also a log store. Without it the package is transient and works only
 * in memory. Reads and metadata updates pick payloads by running a filter over each entry's
 * resolved payload. getPayloads exposes the entries as a read-only list of handles that shows
 * later changes to the package.
 */
package net.norletix.tpa.pkg.impl;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageHeader;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.pkg.IPayloadTemplate;
import net.norletix.tpa.pkg.ILogStore;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = IPackage.class, value = "1", name = "package")
public class TPAPackage implements IPackageHandle, IPackage {
    
    /**
     * Read-only List view that shows each entry's handle instead of the entry itself; it wraps the
     * given list without copying, so later additions or deletions in the package show through.
     * Every mutating method, including those on its iterators, throws
     * UnsupportedOperationException.
     */
    static class PayloadList implements List<IPayloadHandle> {
        List<PackagePayload> payloads;

        PayloadList(List<PackagePayload> payloads) {
            this.payloads = payloads;
        }

        public int size() {
            return payloads.size();
        }

        public boolean isEmpty() {
            return payloads.isEmpty();
        }

        /**
         * Membership is decided by indexOf, so o is compared against each handle using the
         * handle's equals.
         */
        public boolean contains(Object o) {
            if (indexOf(o) >= 0) {
                return true;
            }
            return false;
        }

        public Iterator<IPayloadHandle> iterator() {
            return new Iterator<IPayloadHandle>() {
                private Iterator<PackagePayload> baseIterator = payloads.iterator();

                public boolean hasNext() {
                    return baseIterator.hasNext();
                }

                public IPayloadHandle next() {
                    return baseIterator.next().handle;
                }

                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }

        public Object[] toArray() {
            return toArray(new Object[size()]);
        }

        @SuppressWarnings("unchecked")
        public <T> T[] toArray(T[] a) {
            int size = size();
            // Reuses the caller's array when it holds at least size elements, otherwise allocates
            // one of the same component type; for example an IPayloadHandle[0] with three entries
            // becomes a new IPayloadHandle[3].
            T[] r = a.length >= size ? a : (T[])Array.newInstance(a.getClass().getComponentType(), size);
            for (int i = 0; i < size; i++) {
                r[i] = (T)payloads.get(i).handle;
            }
            // Slots past the entries are cleared; with a five-slot array and three entries, slots
            // 3 and 4 become null.
            for (int i = size; i < r.length; i++) {
                r[i] = null;
            }
            return r;
        }

        public boolean add(IPayloadHandle e) {
            throw new UnsupportedOperationException();
        }

        public boolean remove(Object o) {
            throw new UnsupportedOperationException();
        }

        public boolean containsAll(Collection<?> c) {
            for (Object o : c) {
                if (!contains(o))
                    return false;
            }
            return true;
        }

        public boolean addAll(Collection<? extends IPayloadHandle> c) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(int index, Collection<? extends IPayloadHandle> c) {
            throw new UnsupportedOperationException();
        }

        public boolean removeAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public boolean retainAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            throw new UnsupportedOperationException();
        }

        public IPayloadHandle get(int index) {
            return payloads.get(index).handle;
        }

        public IPayloadHandle set(int index, IPayloadHandle element) {
            throw new UnsupportedOperationException();
        }

        public void add(int index, IPayloadHandle element) {
            throw new UnsupportedOperationException();
        }

        public IPayloadHandle remove(int index) {
            throw new UnsupportedOperationException();
        }

        /**
         * Linear scan from the front; returns the first position whose handle equals o, or -1.
         */
        public int indexOf(Object o) {
            int s = size();
            for (int i = 0; i < s; i++) {
                if (payloads.get(i).handle.equals(o))
                    return i;
            }
            return -1;
        }

        /**
         * Same scan from the back, so with duplicate handles this returns the last position.
         */
        public int lastIndexOf(Object o) {
            int s = size();
            for (int i = s - 1; i >= 0; i--) {
                if (payloads.get(i).handle.equals(o))
                    return i;
            }
            return -1;
        }

        public ListIterator<IPayloadHandle> listIterator() {
            return listIterator(0);
        }

        public ListIterator<IPayloadHandle> listIterator(final int index) {
            return new ListIterator<IPayloadHandle>() {
                // Position tracking is left to a list iterator on the entries, so nextIndex and
                // previousIndex match entry positions.
                ListIterator<PackagePayload> base = payloads.listIterator(index);

                public boolean hasNext() {
                    return base.hasNext();
                }

                public IPayloadHandle next() {
                    return base.next().handle;
                }

                public boolean hasPrevious() {
                    return base.hasPrevious();
                }

                public IPayloadHandle previous() {
                    return base.previous().handle;
                }

                public int nextIndex() {
                    return base.nextIndex();
                }

                public int previousIndex() {
                    return base.previousIndex();
                }

                public void remove() {
                    throw new UnsupportedOperationException();
                }

                public void set(IPayloadHandle e) {
                    throw new UnsupportedOperationException();
                }

                public void add(IPayloadHandle e) {
                    throw new UnsupportedOperationException();
                }
            };
        }

        public List<IPayloadHandle> subList(int fromIndex, int toIndex) {
            // The sub-view is backed by the entries' subList, so it stays read-only and covers the
            // same index range.
            return new PayloadList(payloads.subList(fromIndex, toIndex));
        }

    }
    /**
     * Leaves handle and header null with an empty entry list, so such a package reports itself
     * transient and getHandle returns the package itself.
     */
    TPAPackage() {
        
    }
    @Tag(1)
    private PackageHandle handle;
    @Tag(2)
    private PackageHeader header;
    @Tag(3)
    @TagAttributes(name = "payloadref")
    public List<PackagePayload> payloads = new ArrayList<PackagePayload>();
    
    /**
     * The given list is kept as is, not copied, so create and deletePayload also change the
     * caller's list.
     */
    public TPAPackage(PackageHandle handle, PackageHeader header, List<PackagePayload> payloads) {
        this.handle = handle;
        this.header = header;
        this.payloads = payloads;
    }

    /**
     * Wraps the template and content in a new in-memory payload; with a backing handle, that
     * handle's create returns the handle that is actually stored. That handle is appended under a
     * fresh reference and returned.
     */
    public IPayloadHandle create(IIdentityToken uToken,
            IPayloadTemplate template, IContentHandle handle)
            throws PackageException {
        IPayloadHandle h = new TPAPayload(template, handle);
        if (this.handle instanceof PackageHandle) {
            h = this.handle.create(uToken, h);
        }
        payloads.add(new PackagePayload(createRef(), h));
        return h;
    }
    /**
     * Same as the other create but for an existing payload handle, which the backing handle may
     * replace before it is appended.
     */
    public IPayloadHandle create(IIdentityToken uToken,
            IPayloadHandle handle) throws PackageException {
        if (this.handle instanceof PackageHandle) {
            handle = this.handle.create(uToken, handle);
        }
        payloads.add(new PackagePayload(createRef(), handle));
        return handle;        
    }
    // one more than the highest numbered reference, which a deletion does not lower
    protected String createRef() {
        // Starts from the entry count and raises it past every numeric id, skipping ids that do
        // not parse. With ids 0, 1 and 5, size 3 gives max(3, 6), so the result is 6.
        int ref = payloads.size();
        for (PackagePayload p : payloads) {
            try {
                ref = Math.max(ref, Integer.parseInt(p.id) + 1);
            } catch (NumberFormatException e) {
            }
        }
        return Integer.toString(ref);
    }

    

    /**
     * Resolves to the package itself without any lookup.
     */
    public IPackage get(IIdentityToken uToken) {
        return this;
    }

    public IMetaDataList readMetadata(IIdentityToken uToken,
            IFilter<IPayload> payloadFilter, IFilter<String> filter)
            throws PackageException {
        // Metadata is read only when exactly one payload matches; none or several give null.
        IPayloadHandle handle = readPayload(uToken, payloadFilter);
        if (handle != null) {
            try {
                return handle.get(uToken).getMetaData(filter);
            } catch (ServiceException e) {
                // Service failures are rethrown as PackageException carrying the same status code.
                throw new PackageException(e.getStatusCode(),e);
            }
        } else {
            return null;
        }
        
    }

    public IPayloadHandle readPayload(IIdentityToken uToken,
            IFilter<IPayload> payloadFilter) throws PackageException {
        List<IPayloadHandle> matches = getMatchingPayloads(uToken, payloadFilter);
        // Zero matches and several matches both yield null, so the result alone does not tell them
        // apart.
        if (matches.size() == 1) {
            return matches.get(0);
        } else {
            return null;
        }        
    }
    /**
     * Resolves each entry's handle to its payload and tests it with the filter, keeping entry
     * order; the first ServiceException stops the scan and is rethrown as PackageException.
     */
    private List<IPayloadHandle> getMatchingPayloads(IIdentityToken uToken,
            IFilter<IPayload> template) throws PackageException {
        List<IPayloadHandle> result = new ArrayList<IPayloadHandle>();
        for (PackagePayload p : payloads) {
            try {
                if (template.matches(p.handle.get(uToken))) {
                    result.add(p.handle);
                }
            } catch (ServiceException e) {
                throw new PackageException(e.getStatusCode(),e);
            }
        }
        return result;
    }
    public int updateMetadata(IIdentityToken uToken, ActionType action,
            IFilter<IPayload> filter, IMetaDataList metaDataTemp)
            throws PackageException {
        // All matches are collected before any update, so the filter sees every payload as it was
        // before this call.
        List<IPayloadHandle> matchingPayloads = getMatchingPayloads(uToken, filter);
        for (IPayloadHandle p: matchingPayloads) {
            try {
                // If one update fails, earlier payloads stay updated and the remaining ones are
                // not touched.
                p.get(uToken).updateMetadata(uToken, action, metaDataTemp);
            } catch (ServiceException e) {
                throw new PackageException(e.getStatusCode(),e);
            }
        }
        // Returns the number of matched payloads, which is zero when nothing matched.
        return matchingPayloads.size();
    }

    public boolean updatePayload(IIdentityToken uToken, ActionType action,
            IFilter<IPayload> filter, IPayloadTemplate replaceTemplate)
            throws PackageException {
        throw new RuntimeException("Not implemented: updatePayload");
    }

    public int registerPayloadType(IIdentityToken uToken, String payloadDescriptor) {
        throw new RuntimeException("Not implemented: registerPayloadType");
    }

    /**
     * Messages are forwarded only when the backing handle is also a log store; otherwise they are
     * dropped.
     */
    public void log(IIdentityToken uToken, Name creator, Severity logLevel, String msg, String logID, String detailedLog) {
        if (handle != null && handle instanceof ILogStore) {
            ((ILogStore)handle).log(uToken, creator, logLevel, msg, logID, detailedLog);
        }
    }
    
    public List<ILoggable> getLogs(IIdentityToken token, IFilter<ILoggable> filter) {
        if (handle != null && handle instanceof ILogStore) {
            return ((ILogStore)handle).getLogs(token, filter);
        } else {
            // Without a log store the result is an empty list that cannot be modified.
            return Collections.emptyList();
        }
    }
    public IPackageHeader getHeader() {
        return header;
    }
    /**
     * A package is transient exactly when it has no backing handle.
     */
    public boolean isTransient() {
        if (handle == null) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Each call builds a new read-only view over the same entry list.
     */
    public List<IPayloadHandle> getPayloads() {
        return new PayloadList(payloads);
    }
    public IPackageHandle getHandle() {
        // A transient package serves as its own handle.
        return handle == null ? this : handle;
    }
    /**
     * Removes only the first entry whose handle equals the given one. The backing handle deletes
     * first, so if that call throws, the entry stays in the list. Returns false when no entry
     * matches.
     */
    public boolean deletePayload(IIdentityToken uToken, IPayloadHandle payload)
            throws PackageException {
        Iterator<PackagePayload> ps = payloads.iterator();
        while (ps.hasNext()) {
            PackagePayload p = ps.next();
            if (p.handle.equals(payload)) {
                if (handle != null && handle instanceof PackageHandle) {
                    handle.deletePayload(uToken, payload);
                }
                ps.remove();
                return true;
            }
        }
        return false;
    }

}
