/*
 * Drives the client side of a publish/subscribe round trip. A "test" action resets a shared
 * counter, issues an asynchronous subscribe request with this object as listener, and holds back
 * its own reply. Each "message" action increments the counter, and the hundredth one issues an
 * asynchronous unsubscribe. When the subscribe request finally responds, receiveResponse answers
 * the original test request with the count as a string and sets expiry 0. The atomic counter is
 * the only state shared across threads.
 */
package stability;

import java.util.concurrent.atomic.AtomicInteger;

import org.netkernel.layer0.nkf.INKFAsyncRequestListener;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponseReadOnly;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class PubSubAccessor extends StandardAccessorImpl implements INKFAsyncRequestListener
{
    private AtomicInteger mMessageCount = new AtomicInteger();

    public PubSubAccessor()
    {
        declareThreadSafe();
    }

    @Override
    public void onSource(INKFRequestContext aContext) throws Exception
    {
        String action = (String)aContext.source("arg:action", String.class);
        if (action.equals("test"))
        {
            onTest(aContext);
        }
        else if (action.equals("message"))
        {
            // incrementAndGet hands out each value once, so exactly one message call sees 100 and
            // the unsubscribe request goes out a single time per run.
            int count = mMessageCount.incrementAndGet();
            System.out.println("message " + count);
            if (count == 100)
            {
                INKFRequest req = aContext.createRequest("res:/server/pubsub/unsubscribe");
                aContext.issueAsyncRequest(req);
            }
        }
    }

    public void onTest(INKFRequestContext aContext) throws Exception
    {
        mMessageCount.set(0);
        INKFRequest req = aContext.createRequest("res:/server/pubsub/subscribe");
        req.setRepresentationClass(String.class);
        aContext.issueAsyncRequest(req).setListener(this);
        // With no response here, the test request is completed later by receiveResponse, using the
        // count reached at that moment.
        aContext.setNoResponse();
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
        aContext.createResponseFrom(Integer.toString(mMessageCount.get())).setExpiry(0);
    }
}
