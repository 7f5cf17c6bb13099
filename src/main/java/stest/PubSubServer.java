/*
 * Serves the server side of the pub/sub test. A "subscribe" action stores its own request context,
 * fires 100 asynchronous "message" requests at active:pubsub, and leaves the subscribe request
 * unanswered. An "unsubscribe" action later completes that stored request. It builds a "done"
 * response on the stored context and passes the kernel response to that context's async handler,
 * which requires the NKF implementation classes. Replies to the message requests are discarded.
 */
package stest;

import org.netkernel.layer0.nkf.INKFAsyncRequestListener;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.layer0.nkf.INKFResponseReadOnly;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.layer0.nkf.impl.NKFContextImpl;
import org.netkernel.layer0.nkf.impl.NKFResponseImpl;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;
import org.netkernel.request.IResponse;

public class PubSubServer extends StandardAccessorImpl implements INKFAsyncRequestListener
{
    private volatile INKFRequestContext mLastSubscribe;

    public PubSubServer()
    {
        declareThreadSafe();
    }

    @Override
    public void onSource(INKFRequestContext aContext) throws Exception
    {
        String action = aContext.getThisRequest().getArgumentValue("action");
        System.out.println(action);
        if (action.equals("subscribe"))
        {
            // Unsubscribe completes whichever subscribe was stored last. The field is volatile, so
            // the store is visible to the thread that handles the unsubscribe.
            mLastSubscribe = aContext;
            for (int i = 0; i < 100; i++)
            {
                INKFRequest req = aContext.createRequest("active:pubsub");
                req.addArgumentByValue("action", "message");
                aContext.issueAsyncRequest(req).setListener(this);
            }
            aContext.setNoResponse();
        }
        else if (action.equals("unsubscribe"))
        {
            INKFResponse response = mLastSubscribe.createResponseFrom("done");
            IResponse kResp = ((NKFResponseImpl)response).getKernelResponse();
            ((NKFContextImpl)mLastSubscribe).handleAsyncResponse(kResp);
        }
    }

    @Override
    public void receiveException(NKFException aException, INKFRequest aRequest, INKFRequestContext aContext)
            throws Exception
    {
        throw aException;
    }

    @Override
    public void receiveResponse(INKFResponseReadOnly aResponse, INKFRequestContext aContext) throws Exception
    {
        // Each message reply is dropped, so none of them answers the subscribe request that issued
        // it.
        aContext.setNoResponse();
    }
}
