// Stand-in for the kernel host's API: receives the outcome of an asynchronous request.
package org.netkernel.layer0.nkf;

public interface INKFAsyncRequestListener
{
    void receiveResponse(INKFResponseReadOnly aResponse, INKFRequestContext aContext) throws Exception;

    void receiveException(NKFException aException, INKFRequest aRequest, INKFRequestContext aContext) throws Exception;
}
