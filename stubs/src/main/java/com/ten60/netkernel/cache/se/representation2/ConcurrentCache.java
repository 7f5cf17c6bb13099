// Stand-in for the kernel host's representation cache: responses kept while they are not expired.
package com.ten60.netkernel.cache.se.representation2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.netkernel.layer0.nkf.impl.NKFResponseImpl;

public class ConcurrentCache
{
    private static final ConcurrentCache sInstance = new ConcurrentCache();

    private final Map<Object, NKFResponseImpl> mResponses = new ConcurrentHashMap<>();

    public static ConcurrentCache getInstance()
    {
        return sInstance;
    }

    public void clear()
    {
        mResponses.clear();
    }

    public NKFResponseImpl get(Object aKey)
    {
        NKFResponseImpl response = mResponses.get(aKey);
        if (response != null && response.isExpired(System.currentTimeMillis()))
        {
            mResponses.remove(aKey, response);
            return null;
        }
        return response;
    }

    public void put(Object aKey, NKFResponseImpl aResponse)
    {
        if (!aResponse.isExpired(System.currentTimeMillis()))
        {
            mResponses.put(aKey, aResponse);
        }
    }
}
