// Stand-in for the kernel host: the context of one request served by an endpoint in a space.
package org.netkernel.layer0.nkf.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.netkernel.layer0.nkf.INKFAsyncRequestHandle;
import org.netkernel.layer0.nkf.INKFExpiryFunction;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.layer0.nkf.INKFResponseReadOnly;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.layer0.util.XMLReadable;
import org.netkernel.request.IResponse;
import org.netkernel.xml.xda.IXDAReadOnly;
import org.w3c.dom.Document;

import standin.Space;

public class NKFContextImpl implements INKFRequestContext
{
    private static final ExecutorService sAsyncThreads = Executors.newCachedThreadPool(aTask ->
    {
        Thread thread = new Thread(aTask);
        thread.setDaemon(true);
        return thread;
    });

    public final NKFRequestImpl mRequest;
    public int mCost;
    private final Space mSpace;
    private final List<INKFExpiryFunction> mDependencies = new CopyOnWriteArrayList<>();
    private final List<NKFRequestImpl> mPending = new ArrayList<>();
    private final CompletableFuture<NKFResponseImpl> mAsyncResponse = new CompletableFuture<>();
    private NKFResponseImpl mResponse;
    private boolean mNoResponse;

    public NKFContextImpl(Space aSpace, NKFRequestImpl aRequest)
    {
        mSpace = aSpace;
        mRequest = aRequest;
    }

    public INKFRequest getThisRequest()
    {
        return mRequest;
    }

    public NKFContextImpl getKernelContext()
    {
        return this;
    }

    public INKFRequest createRequest(String aIdentifier)
    {
        NKFRequestImpl request = new NKFRequestImpl(aIdentifier);
        request.mRoot = mRequest.mRoot;
        return request;
    }

    public Object source(String aIdentifier) throws NKFException
    {
        return source(aIdentifier, null);
    }

    public Object source(String aIdentifier, Class<?> aClass) throws NKFException
    {
        if (aIdentifier.startsWith("arg:"))
        {
            Object value = mRequest.mArguments.get(aIdentifier.substring(4));
            if (value == null)
            {
                throw new NKFException("No argument " + aIdentifier);
            }
            return transrepresent(value, aClass);
        }
        INKFRequest request = createRequest(aIdentifier);
        request.setRepresentationClass(aClass);
        return issueRequest(request);
    }

    public Object sourcePrimary(Class<?> aClass) throws NKFException
    {
        return transrepresent(mRequest.mPrimary, aClass);
    }

    public Object issueRequest(INKFRequest aRequest) throws NKFException
    {
        Object representation = issueRequestForResponse(aRequest).getRepresentation();
        return transrepresent(representation, ((NKFRequestImpl)aRequest).mRepresentationClass);
    }

    public INKFResponseReadOnly issueRequestForResponse(INKFRequest aRequest) throws NKFException
    {
        NKFResponseImpl response = issueRootRequestForResponse(aRequest);
        mDependencies.add(response::isExpired);
        return response;
    }

    public NKFResponseImpl issueRootRequestForResponse(INKFRequest aRequest) throws NKFException
    {
        return mSpace.issue((NKFRequestImpl)aRequest);
    }

    public void declareDependency(INKFExpiryFunction aExpiry, int aUnused, int aCost)
    {
        mDependencies.add(aExpiry);
        mCost += aCost;
    }

    public boolean isDependencyExpired(long aNow)
    {
        return mDependencies.stream().anyMatch(aDependency -> aDependency.isExpired(aNow));
    }

    /**
     * In this stub the request waits in mPending until the endpoint returns and complete()
     * dispatches it on a pooled thread; NetKernel issues an asynchronous request as soon as it is
     * called.
     */
    public synchronized INKFAsyncRequestHandle issueAsyncRequest(INKFRequest aRequest)
    {
        mPending.add((NKFRequestImpl)aRequest);
        return (NKFRequestImpl)aRequest;
    }

    public INKFResponse createResponseFrom(Object aRepresentation)
    {
        mResponse = new NKFResponseImpl(this, aRepresentation);
        return mResponse;
    }

    public void setNoResponse()
    {
        mNoResponse = true;
    }

    public void handleAsyncResponse(IResponse aResponse)
    {
        mAsyncResponse.complete((NKFResponseImpl)aResponse);
    }

    public NKFResponseImpl complete() throws Exception
    {
        if (!mNoResponse && mResponse == null)
        {
            createResponseFrom(null).setExpiry(0);
        }
        NKFResponseImpl response = mNoResponse ? null : mResponse;
        dispatch();
        return response != null ? response : mAsyncResponse.get();
    }

    private synchronized void dispatch()
    {
        for (NKFRequestImpl request : mPending)
        {
            sAsyncThreads.execute(() -> receive(request));
        }
        mPending.clear();
    }

    private void receive(NKFRequestImpl aRequest)
    {
        NKFResponseImpl response = null;
        NKFException failure = null;
        try
        {
            response = (NKFResponseImpl)issueRequestForResponse(aRequest);
        }
        catch (NKFException e)
        {
            failure = e;
        }
        if (aRequest.mListener == null)
        {
            return;
        }
        synchronized (this)
        {
            mResponse = null;
            mNoResponse = false;
            try
            {
                if (failure != null)
                {
                    aRequest.mListener.receiveException(failure, aRequest, this);
                }
                else
                {
                    aRequest.mListener.receiveResponse(response, this);
                }
                dispatch();
                if (mNoResponse)
                {
                    return;
                }
                if (mResponse == null && failure != null)
                {
                    throw failure;
                }
                mAsyncResponse.complete(mResponse != null ? mResponse : (NKFResponseImpl)createResponseFrom(response));
            }
            catch (Exception e)
            {
                mAsyncResponse.completeExceptionally(e);
            }
        }
    }

    /**
     * Only a DOM Document asked for as IXDAReadOnly is converted in this stub, and other
     * mismatches throw NKFException; NetKernel converts representations through transreptors found
     * in scope.
     */
    private static Object transrepresent(Object aRepresentation, Class<?> aClass) throws NKFException
    {
        if (aClass == null || aRepresentation == null || aClass.isInstance(aRepresentation))
        {
            return aRepresentation;
        }
        if (aClass == IXDAReadOnly.class && aRepresentation instanceof Document)
        {
            return new XMLReadable((Document)aRepresentation);
        }
        throw new NKFException("Cannot represent " + aRepresentation.getClass().getName() + " as " + aClass.getName());
    }
}
