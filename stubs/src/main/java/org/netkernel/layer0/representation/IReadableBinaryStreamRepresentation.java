// Stand-in for the kernel host's API: a representation read as a stream of bytes.
package org.netkernel.layer0.representation;

import java.io.InputStream;

public interface IReadableBinaryStreamRepresentation
{
    long getContentLength();

    InputStream getInputStream();
}
