// Stand-in for the kernel host's API: what an endpoint can ask of the request it serves.
package org.netkernel.layer0.nkf;

import org.netkernel.layer0.nkf.impl.NKFContextImpl;

public interface INKFRequestContext
{
    INKFRequest getThisRequest();

    INKFRequest createRequest(String aIdentifier);

    Object source(String aIdentifier) throws NKFException;

    Object source(String aIdentifier, Class<?> aClass) throws NKFException;

    Object sourcePrimary(Class<?> aClass) throws NKFException;

    Object issueRequest(INKFRequest aRequest) throws NKFException;

    INKFResponseReadOnly issueRequestForResponse(INKFRequest aRequest) throws NKFException;

    INKFAsyncRequestHandle issueAsyncRequest(INKFRequest aRequest);

    INKFResponse createResponseFrom(Object aRepresentation);

    void setNoResponse();

    NKFContextImpl getKernelContext();
}
