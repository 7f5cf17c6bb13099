// Stand-in for the kernel host: a request as the stand-in kernel carries it, across the link too.
package org.netkernel.layer0.nkf.impl;

import java.util.HashMap;
import java.util.Map;

import org.netkernel.layer0.nkf.INKFAsyncRequestHandle;
import org.netkernel.layer0.nkf.INKFAsyncRequestListener;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class NKFRequestImpl implements INKFRequest, INKFAsyncRequestHandle
{
    public static final int SINK = 2;

    public final String mIdentifier;
    public final Map<String, Object> mArguments = new HashMap<>();
    public final Map<String, Object> mHeaders = new HashMap<>();
    public int mVerb;
    public Object mPrimary;
    public Class<?> mRepresentationClass;
    public INKFAsyncRequestListener mListener;
    public NKFRequestImpl mRoot;
    public StandardAccessorImpl mEndpoint;
    public boolean mCrossed;

    public NKFRequestImpl(String aIdentifier)
    {
        mIdentifier = aIdentifier;
    }

    public String getIdentifier()
    {
        return mIdentifier;
    }

    public String getArgumentValue(String aName)
    {
        Object value = mArguments.get(aName);
        return value == null ? null : value.toString();
    }

    public Object getHeaderValue(String aName)
    {
        return mHeaders.get(aName);
    }

    public void addArgumentByValue(String aName, Object aValue)
    {
        mArguments.put(aName, aValue);
    }

    public void addPrimaryArgument(Object aPrimary)
    {
        mPrimary = aPrimary;
    }

    public void setHeader(String aName, Object aValue, boolean aFlag)
    {
        mHeaders.put(aName, aValue);
    }

    public void setVerb(int aVerb)
    {
        mVerb = aVerb;
    }

    public void setRepresentationClass(Class<?> aClass)
    {
        mRepresentationClass = aClass;
    }

    public void setListener(INKFAsyncRequestListener aListener)
    {
        mListener = aListener;
    }
}
