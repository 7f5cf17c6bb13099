package stest;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class EchoHeaderAccessor extends StandardAccessorImpl
    {
    /**
     * Replies the value of the request header "test"; for example, header "hello" gives "hello".
     */
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        Object header = aContext.getThisRequest().getHeaderValue("test");
        INKFResponse resp = aContext.createResponseFrom(header);
        
        resp.setExpiry(0);
        }
    }
