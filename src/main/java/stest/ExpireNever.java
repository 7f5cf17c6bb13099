/*
 * Returns a fixed string whose expiry depends on the type argument. "Never" sets mode 2, while
 * "Timed" sets mode 1 with a deadline 500 ms from now. Any other type creates no response.
 */
package stest;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class ExpireNever extends StandardAccessorImpl
    {
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        String type = aContext.getThisRequest().getArgumentValue("type");
        if (type.equals("Never"))
            {
            aContext.createResponseFrom("ExpireNever").setExpiry(2);
            }
        else if (type.equals("Timed"))
            {
            aContext.createResponseFrom("ExpireTimed").setExpiry(1, System.currentTimeMillis()+500);
            }
        }
    }
