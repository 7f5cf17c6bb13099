// Stand-in for the kernel host's API: bytes held in memory.
package org.netkernel.layer0.representation;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayRepresentation implements IReadableBinaryStreamRepresentation
{
    private final byte[] mBytes;

    public ByteArrayRepresentation(byte[] aBytes)
    {
        mBytes = aBytes;
    }

    public long getContentLength()
    {
        return mBytes.length;
    }

    public InputStream getInputStream()
    {
        return new ByteArrayInputStream(mBytes);
    }
}
