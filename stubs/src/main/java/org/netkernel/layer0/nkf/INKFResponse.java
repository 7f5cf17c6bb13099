// Stand-in for the kernel host's API: a response as its endpoint builds it.
package org.netkernel.layer0.nkf;

public interface INKFResponse extends INKFResponseReadOnly
{
    void setExpiry(int aMode);

    void setExpiry(int aMode, long aTime);

    void setExpiry(int aMode, INKFExpiryFunction aFunction);

    void setMimeType(String aMimeType);

    void setHeader(String aName, Object aValue);
}
