package stest;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class ExpireNever extends StandardAccessorImpl
    {
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        String t = aContext.getThisRequest().getArgumentValue("type");
        // Only "Never" and "Timed" produce a response. A missing type throws NullPointerException.
        if (t.equals("Never"))
            {
            aContext.createResponseFrom("ExpireNever").setExpiry(2);
            }
        else if (t.equals("Timed"))
            {
            // Timed expiry 500 ms after the response is built.
            aContext.createResponseFrom("ExpireTimed").setExpiry(1, System.currentTimeMillis()+500);
            }
        }
    }
