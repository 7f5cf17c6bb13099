// Stand-in for the kernel host's visualizer tool: while started, it keeps the requests under each root request.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.impl.NKFRequestImpl;
import org.netkernel.layer0.nkf.impl.NKFResponseImpl;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Visualizer extends StandardAccessorImpl
{
    private static final String[] FIELDS = { "identifier", "endpointShort", "expiry", "cost" };

    private final Map<NKFRequestImpl, List<String[]>> mTraces = new LinkedHashMap<>();
    private boolean mStarted;
    private String mFilter = "";

    synchronized void record(NKFRequestImpl aRequest, NKFResponseImpl aResponse)
    {
        if (mStarted && !(aRequest.mEndpoint instanceof Visualizer) && aRequest.mIdentifier.contains(mFilter))
        {
            mTraces.computeIfAbsent(aRequest.mRoot, aRoot -> new ArrayList<>()).add(new String[] { aRequest.mIdentifier,
                aRequest.mEndpoint.getClass().getSimpleName(), "" + aResponse.mExpiryMode, "" + aResponse.mContext.mCost });
        }
    }

    public void onSource(INKFRequestContext aContext) throws Exception
    {
        String op = aContext.getThisRequest().getArgumentValue("op");
        if (op.equals("Start") || op.equals("Stop"))
        {
            mStarted = op.equals("Start");
        }
        else if (op.equals("Clear"))
        {
            mTraces.clear();
        }
        else if (op.equals("SetFilter"))
        {
            mFilter = (String)aContext.source("arg:data", String.class);
        }
        else
        {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            if (op.equals("Data"))
            {
                Node traces = append(document, "traces", null);
                for (NKFRequestImpl root : mTraces.keySet())
                {
                    append(append(traces, "trace", null), "hash", hash(root));
                }
            }
            else
            {
                String hash = op.split("/")[1];
                NKFRequestImpl root = mTraces.keySet().stream().filter(aRoot -> hash(aRoot).equals(hash)).findFirst().orElseThrow();
                Node trace = append(append(document, "capture", null), "trace", null);
                append(trace, "endpointShort", root.mEndpoint.getClass().getSimpleName());
                for (String[] entry : mTraces.get(root))
                {
                    Node request = append(trace, "request", null);
                    for (int i = 0; i < FIELDS.length; i++)
                    {
                        append(request, FIELDS[i], entry[i]);
                    }
                }
            }
            aContext.createResponseFrom(document).setExpiry(0);
        }
    }

    private static String hash(NKFRequestImpl aRoot)
    {
        return Integer.toHexString(System.identityHashCode(aRoot));
    }

    private static Node append(Node aParent, String aName, String aText)
    {
        Document document = aParent instanceof Document ? (Document)aParent : aParent.getOwnerDocument();
        Node child = aParent.appendChild(document.createElement(aName));
        child.setTextContent(aText);
        return child;
    }
}
