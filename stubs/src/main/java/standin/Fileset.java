// Stand-in for the kernel host's file set: serves res:/X from the classpath resource X.
package standin;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class Fileset extends StandardAccessorImpl
{
    public Fileset()
    {
        declareThreadSafe();
    }

    public void onSource(INKFRequestContext aContext) throws Exception
    {
        String path = aContext.getThisRequest().getIdentifier().substring("res:/".length());
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path))
        {
            if (in == null)
            {
                throw new NKFException("No resource " + path);
            }
            aContext.createResponseFrom(new String(in.readAllBytes(), StandardCharsets.UTF_8)).setExpiry(2);
        }
    }
}
