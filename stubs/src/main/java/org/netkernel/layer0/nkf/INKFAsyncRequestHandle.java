// Stand-in for the kernel host's API: an issued asynchronous request.
package org.netkernel.layer0.nkf;

public interface INKFAsyncRequestHandle
{
    void setListener(INKFAsyncRequestListener aListener);
}
