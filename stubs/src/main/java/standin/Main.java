// Stand-in for the kernel host's launcher: boots the client space linked to the server space and issues one request.
package standin;

import java.io.StringWriter;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.netkernel.layer0.nkf.impl.NKFRequestImpl;
import org.w3c.dom.Document;

public class Main
{
    public static void main(String[] aArgs)
    {
        try
        {
            Object representation = issue(boot(), aArgs);
            if (representation instanceof Document)
            {
                StringWriter xml = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource((Document)representation), new StreamResult(xml));
                representation = xml;
            }
            System.out.println(representation);
        }
        catch (Exception e)
        {
            System.out.println("error: " + e.getMessage());
            System.exit(1);
        }
    }

    public static Space boot() throws Exception
    {
        Space client = new Space("test", "stability");
        Space server = new Space("stest", "ixlaza");
        client.mPeer = server;
        server.mPeer = client;
        client.mVisualizer = new Visualizer();
        server.mVisualizer = client.mVisualizer;
        client.add("active:visualizer{op}", client.mVisualizer);
        return client;
    }

    public static Object issue(Space aClient, String... aArgs) throws Exception
    {
        NKFRequestImpl request = new NKFRequestImpl(aArgs[0]);
        for (int i = 1; i < aArgs.length; i++)
        {
            String[] pair = aArgs[i].split("=", 2);
            request.addArgumentByValue(pair[0], pair[1]);
        }
        return aClient.issue(request).getRepresentation();
    }
}
