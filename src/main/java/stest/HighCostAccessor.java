/*
 * Returns a fixed string. It then declares a dependency on the kernel context with a never-expired
 * expiry and the figures Integer.MAX_VALUE and 100000.
 */
package stest;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;
import org.netkernel.request.impl.ExpiryFactory;

/**
 * @short Returns a response and declares a high compute cost
 *
 */
public class HighCostAccessor extends StandardAccessorImpl
    {
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        aContext.createResponseFrom("high cost");
        aContext.getKernelContext().declareDependency(ExpiryFactory.getNeverExpired(), Integer.MAX_VALUE, 100000);
        }
    }
