// Stand-in for the kernel host: a space of endpoints wired by module.xml files, linked to a peer space.
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import com.ten60.netkernel.cache.se.representation2.ConcurrentCache;

import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.layer0.nkf.impl.NKFContextImpl;
import org.netkernel.layer0.nkf.impl.NKFRequestImpl;
import org.netkernel.layer0.nkf.impl.NKFResponseImpl;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Space
{
    private static final Pattern HOLE = Pattern.compile("\\(\\?<(\\w+)>");
    private static final String POLL_HEADER = "NKP_REMOTE_EXPIRY_POLL";
    private static final long POLL_PERIOD = 1000;

    private final Map<Pattern, StandardAccessorImpl> mEndpoints = new LinkedHashMap<>();
    Space mPeer;
    Visualizer mVisualizer;

    public Space(String... aModules) throws Exception
    {
        for (String module : aModules)
        {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(getClass().getResourceAsStream("/" + module + "/module.xml")).getDocumentElement();
            NodeList grammars = root.getElementsByTagName("grammar");
            NodeList classes = root.getElementsByTagName("class");
            for (int i = 0; i < grammars.getLength(); i++)
            {
                Class<?> endpoint = Class.forName(classes.item(i).getTextContent().trim());
                add(grammars.item(i).getTextContent().trim(), (StandardAccessorImpl)endpoint.getDeclaredConstructor().newInstance());
            }
            NodeList regexes = root.getElementsByTagName("regex");
            for (int i = 0; i < regexes.getLength(); i++)
            {
                mEndpoints.put(Pattern.compile(regexes.item(i).getTextContent().trim()), new Fileset());
            }
        }
    }

    public void add(String aGrammar, StandardAccessorImpl aEndpoint)
    {
        mEndpoints.put(Pattern.compile(Pattern.quote(aGrammar).replaceAll("\\{(\\w+)\\}", "\\\\E(?<$1>.*)\\\\Q")), aEndpoint);
    }

    public NKFResponseImpl issue(NKFRequestImpl aRequest) throws NKFException
    {
        if (aRequest.mRoot == null)
        {
            aRequest.mRoot = aRequest;
        }
        ConcurrentCache cache = ConcurrentCache.getInstance();
        Object key = aRequest.mVerb == NKFRequestImpl.SINK ? null : List.of(this, aRequest.mIdentifier, Map.copyOf(aRequest.mArguments));
        NKFResponseImpl response = key == null ? null : cache.get(key);
        if (response != null)
        {
            aRequest.mEndpoint = response.mContext.mRequest.mEndpoint;
            mVisualizer.record(aRequest, response);
            return response;
        }
        StandardAccessorImpl endpoint = resolve(aRequest);
        if (endpoint != null)
        {
            aRequest.mEndpoint = endpoint;
            response = call(endpoint, aRequest);
            mVisualizer.record(aRequest, response);
        }
        else if (aRequest.mCrossed)
        {
            throw new NKFException("No endpoint resolves " + aRequest.mIdentifier);
        }
        else
        {
            aRequest.mCrossed = true;
            response = polled(mPeer.issue(aRequest));
        }
        if (key != null)
        {
            cache.put(key, response);
        }
        return response;
    }

    private StandardAccessorImpl resolve(NKFRequestImpl aRequest)
    {
        for (Map.Entry<Pattern, StandardAccessorImpl> entry : mEndpoints.entrySet())
        {
            Matcher matcher = entry.getKey().matcher(aRequest.mIdentifier);
            if (matcher.matches())
            {
                Matcher hole = HOLE.matcher(entry.getKey().pattern());
                while (hole.find())
                {
                    aRequest.mArguments.put(hole.group(1), matcher.group(hole.group(1)));
                }
                return entry.getValue();
            }
        }
        return null;
    }

    private NKFResponseImpl call(StandardAccessorImpl aEndpoint, NKFRequestImpl aRequest) throws NKFException
    {
        NKFContextImpl context = new NKFContextImpl(this, aRequest);
        try
        {
            // An endpoint that did not declare itself thread safe is called one request at a time.
            synchronized (aEndpoint.mThreadSafe ? context : aEndpoint)
            {
                if (aRequest.mVerb == NKFRequestImpl.SINK)
                {
                    aEndpoint.onSink(context);
                }
                else
                {
                    aEndpoint.onSource(context);
                }
            }
            return context.complete();
        }
        catch (Exception e)
        {
            Throwable failure = e instanceof ExecutionException ? e.getCause() : e;
            throw failure instanceof NKFException ? (NKFException)failure : new NKFException(failure);
        }
    }

    private static NKFResponseImpl polled(NKFResponseImpl aResponse)
    {
        if (aResponse.mExpiryMode != 6)
        {
            return aResponse;
        }
        Object header = aResponse.mHeaders.get(POLL_HEADER);
        long period = header == null ? POLL_PERIOD : ((Number)header).longValue();
        long[] nextPoll = { System.currentTimeMillis() + period };
        boolean[] expired = { false };
        NKFResponseImpl copy = new NKFResponseImpl(aResponse.mContext, aResponse);
        copy.setExpiry(6, aNow ->
        {
            synchronized (nextPoll)
            {
                if (!expired[0] && aNow >= nextPoll[0])
                {
                    nextPoll[0] = aNow + period;
                    expired[0] = aResponse.isExpired(aNow);
                }
                return expired[0];
            }
        });
        return copy;
    }
}
