// Stand-in for the kernel host's API: the base of an endpoint, called by verb.
package org.netkernel.module.standard.endpoint;

import org.netkernel.layer0.nkf.INKFRequestContext;

public class StandardAccessorImpl
{
    public boolean mThreadSafe;

    protected void declareThreadSafe()
    {
        mThreadSafe = true;
    }

    public void onSource(INKFRequestContext aContext) throws Exception
    {
    }

    public void onSink(INKFRequestContext aContext) throws Exception
    {
    }
}
