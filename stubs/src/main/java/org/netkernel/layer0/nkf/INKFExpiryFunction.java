// Stand-in for the kernel host's API: decides when a response expires.
package org.netkernel.layer0.nkf;

public interface INKFExpiryFunction
{
    boolean isExpired(long aNow);
}
