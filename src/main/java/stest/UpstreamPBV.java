/*
 * Sends active:echoArgOnClient with the arg argument passed by value as "Arg Value", blocks until
 * it responds, and returns that response unchanged as its own.
 */
package stest;

import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponseReadOnly;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class UpstreamPBV extends StandardAccessorImpl
    {
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        INKFRequest req = aContext.createRequest("active:echoArgOnClient");
        req.addArgumentByValue("arg", "Arg Value");
        INKFResponseReadOnly resp = aContext.issueRequestForResponse(req);
        aContext.createResponseFrom(resp);
        }
    }
