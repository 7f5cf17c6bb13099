package stest;

import org.netkernel.layer0.nkf.INKFExpiryFunction;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class RandomAccessor extends StandardAccessorImpl {

	@Override
	public void onSource(INKFRequestContext aContext) throws Exception {
		
		// A fresh random value on every call lets tests tell a cache hit from a recomputation.
		String rep = ""+Math.random();
		INKFResponse resp = aContext.createResponseFrom(rep);
		resp.setMimeType("text/plain");
		
		INKFExpiryFunction f;
		// random3 gets a function that never reports expiry.
		if (aContext.getThisRequest().getIdentifier().endsWith("random3"))
		{
		    // this is the case where the expiry function doesn't expire
		    f = new INKFExpiryFunction() {

                @Override
                public boolean isExpired(long aNow)
                {
                    return false;
                }};
		}
		else
		{
		    // Valid for 50 ms. Strict comparison means it still counts as valid at exactly
		    // expTime.
		    final long expTime = System.currentTimeMillis()+50;
		    f = new INKFExpiryFunction() {

                @Override
                public boolean isExpired(long aNow)
                {
                    if (aNow > expTime)
                    {
                        return true;
                    }
                    return false;
                }};
		}
		
		// Mode 6 makes the expiry function decide when the response expires.
		resp.setExpiry(6, f);
		
		// optionally set a different poll period in this case just to be clear
		// what is happening in the tests.
		if (aContext.getThisRequest().getIdentifier().endsWith("random2"))
		    {
		    // Only random2 carries a 500 ms remote poll period, which RemotePollOverride relies
		    // on.
		    resp.setHeader("NKP_REMOTE_EXPIRY_POLL", 500L);
		    }
		}
	}
