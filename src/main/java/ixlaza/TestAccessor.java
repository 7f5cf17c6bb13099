/*
 * Answers every source request with one fixed string, so a caller can tell the request reached
 * this endpoint.
 */
package ixlaza;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class TestAccessor extends StandardAccessorImpl
    {
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        aContext.createResponseFrom("hello from authorized server");
        }
    }
