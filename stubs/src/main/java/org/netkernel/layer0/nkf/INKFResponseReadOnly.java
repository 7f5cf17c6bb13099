// Stand-in for the kernel host's API: a response as its receiver sees it.
package org.netkernel.layer0.nkf;

public interface INKFResponseReadOnly
{
    Object getRepresentation();
}
