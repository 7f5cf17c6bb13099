/*
 * Reads the id argument's raw text straight from the request instead of sourcing it, and replies
 * "hello " plus that text with expiry 0.
 */
package stest;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class EchoArgAccessor2 extends StandardAccessorImpl
    {
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        String arg = aContext.getThisRequest().getArgumentValue("id");
        INKFResponse resp = aContext.createResponseFrom("hello " + arg);
        
        resp.setExpiry(0);
        }
    }
