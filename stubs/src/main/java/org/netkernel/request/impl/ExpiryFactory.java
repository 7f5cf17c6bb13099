// Stand-in for the kernel host's API: ready-made expiries.
package org.netkernel.request.impl;

import org.netkernel.layer0.nkf.INKFExpiryFunction;

public class ExpiryFactory
{
    public static INKFExpiryFunction getNeverExpired()
    {
        return aNow -> false;
    }
}
