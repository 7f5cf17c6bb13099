// Stand-in for the kernel host's API: a failed request.
package org.netkernel.layer0.nkf;

public class NKFException extends Exception
{
    public NKFException(String aMessage)
    {
        super(aMessage);
    }

    public NKFException(Throwable aCause)
    {
        super(aCause);
    }
}
