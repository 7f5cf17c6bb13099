/*
 * Replies with "hello " followed by the arg argument, which is sourced as a String. The reply gets
 * expiry 0.
 */
package stest;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class EchoArgAccessor extends StandardAccessorImpl
    {
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        String arg = (String)aContext.source("arg:arg", String.class);
        INKFResponse resp = aContext.createResponseFrom("hello " + arg);
        
        resp.setExpiry(0);
        }
    }
