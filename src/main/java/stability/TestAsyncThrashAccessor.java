/*
 * Stress test that fires 400 asynchronous requests at once, each with a distinct numbered
 * identifier, and collects the string replies in a shared set. The listener rejects any reply it
 * has already seen and withholds a response until the set holds all 400 distinct replies. Only the
 * callback that adds the last reply leaves its context able to complete the request.
 */
package stability;

import java.util.HashSet;
import java.util.Set;

import org.netkernel.layer0.nkf.INKFAsyncRequestListener;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponseReadOnly;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class TestAsyncThrashAccessor extends StandardAccessorImpl implements INKFAsyncRequestListener
{
    public TestAsyncThrashAccessor()
    {
        declareThreadSafe();
    }
    
    private Set<String> mResponses = new HashSet<String>();
    private final static int N = 400;
    
    public void onSource(INKFRequestContext aContext) throws Exception
    {
        // Emptied at the start of each run so that replies from a previous run do not count toward
        // this run's 400.
        mResponses.clear();
        for (int i = 0; i < N; i++)
        {
            INKFRequest req = aContext.createRequest("active:echoArg2+" + Integer.toString(i));
            req.setRepresentationClass(String.class);
            aContext.issueAsyncRequest(req).setListener(this);
        }
        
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
        String rep = (String)aResponse.getRepresentation();
        // Callbacks can arrive on several threads, so the duplicate check, the add and the size
        // test run under one lock. Without it, two threads could both pass the duplicate check, or
        // both could see a size of 400.
        synchronized (mResponses)
        {
            if (mResponses.contains(rep))
            {
                System.err.println("duplicate response: " + rep);
                throw new Exception("duplicate response");
            }
            mResponses.add(rep);
            if (mResponses.size() != N)
            {
                aContext.setNoResponse();
            }
        }
    }
}
