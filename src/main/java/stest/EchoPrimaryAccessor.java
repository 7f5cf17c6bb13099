/*
 * Serves a sink request by replying the primary argument it carries, asked for as Object so any
 * type passes, and marks the response with expiry mode 0.
 */
package stest;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class EchoPrimaryAccessor extends StandardAccessorImpl
    {
    /**
     * Replies the primary argument it was sent, unchanged.
     */
    public void onSink(INKFRequestContext aContext) throws Exception
        {
        Object primary = aContext.sourcePrimary(Object.class);
        INKFResponse resp = aContext.createResponseFrom(primary);
        
        resp.setExpiry(0);
        }
    }
