// Stand-in for the kernel host's API: a response as the kernel hands it on.
package org.netkernel.request;

public interface IResponse
{
}
