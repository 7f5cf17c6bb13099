// Stand-in for the kernel host: a response with its expiry, made by one request context.
package org.netkernel.layer0.nkf.impl;

import java.util.HashMap;
import java.util.Map;

import org.netkernel.layer0.nkf.INKFExpiryFunction;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.request.IResponse;

public class NKFResponseImpl implements INKFResponse, IResponse
{
    public static final int DEPENDENT = -1;

    public final NKFContextImpl mContext;
    public final Map<String, Object> mHeaders = new HashMap<>();
    public int mExpiryMode = DEPENDENT;
    private INKFExpiryFunction mExpiry;
    private Object mRepresentation;
    private String mMimeType;

    public NKFResponseImpl(NKFContextImpl aContext, Object aRepresentation)
    {
        mContext = aContext;
        mExpiry = aContext::isDependencyExpired;
        mRepresentation = aRepresentation;
        if (aRepresentation instanceof NKFResponseImpl)
        {
            NKFResponseImpl from = (NKFResponseImpl)aRepresentation;
            mRepresentation = from.mRepresentation;
            mMimeType = from.mMimeType;
            mHeaders.putAll(from.mHeaders);
            setExpiry(from.mExpiryMode, from.mExpiry);
        }
    }

    public Object getRepresentation()
    {
        return mRepresentation;
    }

    public IResponse getKernelResponse()
    {
        return this;
    }

    public boolean isExpired(long aNow)
    {
        return mExpiry.isExpired(aNow);
    }

    public void setExpiry(int aMode)
    {
        setExpiry(aMode, aNow -> aMode == 0);
    }

    public void setExpiry(int aMode, long aTime)
    {
        setExpiry(aMode, aNow -> aNow > aTime);
    }

    public void setExpiry(int aMode, INKFExpiryFunction aFunction)
    {
        mExpiryMode = aMode;
        mExpiry = aFunction;
    }

    public void setMimeType(String aMimeType)
    {
        mMimeType = aMimeType;
    }

    public void setHeader(String aName, Object aValue)
    {
        mHeaders.put(aName, aValue);
    }
}
