/*
 * Runs the one test named by the testId argument against server endpoints and answers with the
 * result. The cache tests source a remote random value at timed intervals and compare the
 * instances that come back. SetHeader relays a server reply, and LargeRepresentation round-trips
 * random bytes and checks that they return intact. Any other testId runs under the visualizer: the
 * capture is reset and started, a root request is issued for the chosen expiry case, capture is
 * stopped, and this endpoint's trace is returned as XML.
 */
package test;

import com.ten60.netkernel.cache.se.representation2.ConcurrentCache;

import java.io.InputStream;
import java.util.Random;

import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.layer0.nkf.INKFResponseReadOnly;
import org.netkernel.layer0.representation.ByteArrayRepresentation;
import org.netkernel.layer0.representation.IReadableBinaryStreamRepresentation;
import org.netkernel.layer0.util.XMLReadable;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;
import org.netkernel.xml.xda.IXDAReadOnly;
import org.w3c.dom.Document;

/**
 * @short               Expiry tests
 *
 */
public class ExpiryTestsAccessor extends StandardAccessorImpl
    {
    
    public ExpiryTestsAccessor()
        {
        // The class has no fields, so concurrent runs share only outside state such as the cache
        // and the visualizer.
        declareThreadSafe();
        }
    
    /**
     * The constant comes first in each equals call, so a missing (null) testId matches no named
     * case and falls into the visualizer branch.
     */
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        String testId = aContext.getThisRequest().getArgumentValue("testId");
        if ("Clear".equals(testId))
            {
            // Empties the process-wide cache singleton, so a later test's first read goes to the
            // server. No response is created for this case.
            ConcurrentCache.getInstance().clear();
            }
        else if ("RemotePoll".equals(testId))
            {
            // request a random number
            String v1 = (String)aContext.source("res:/server/random", String.class);
            // wait a bit
            Thread.sleep(100);
            // this time we expect it to be answered from cache as not expired
            String v2 = (String)aContext.source("res:/server/random", String.class);
            // now wait 1second to force expiry
            Thread.sleep(1000);
            // get from remote server again (should be expired following remote poll)
            String v3 = (String)aContext.source("res:/server/random", String.class);
            
            // The comparison uses references. v1 == v2 holds only if the same cached String
            // instance came back, and v2 != v3 only if a new one replaced it. The result is
            // therefore true only when the read at about 100 ms hit the cache and the read at
            // about 1.1 s did not.
            aContext.createResponseFrom(v1 == v2 && v2 != v3 ? Boolean.TRUE : Boolean.FALSE);
            }
        else if ("RemotePollOverride".equals(testId))
            {
            // request a random number
            String v1 = (String)aContext.source("res:/server/random2", String.class);
            // wait a bit
            Thread.sleep(100);
            // this time we expect it to be answered from cache - we should learn to override the poll duration
            // to be 500ms
            String v2 = (String)aContext.source("res:/server/random2", String.class);
            // now wait 500ms
            Thread.sleep(500);
            // now we expect it to change
            String v3 = (String)aContext.source("res:/server/random2", String.class);
            Thread.sleep(300);
            // now we expect no further change
            String v4 = (String)aContext.source("res:/server/random2", String.class);
            
            // The result is true only for the pattern same, changed, same. With reads near 0, 100,
            // 600 and 900 ms, the value must be kept at 100 ms, replaced by 600 ms, and kept again
            // at 900 ms.
            aContext.createResponseFrom(v1 == v2 && v2 != v3 && v3 == v4 ? Boolean.TRUE : Boolean.FALSE);
            }
        else if ("RemotePollNotExpire".equals(testId))
            {
            // request a random number
            String v1 = (String)aContext.source("res:/server/random3", String.class);
            // wait a bit
            Thread.sleep(100);
            // this time we expect it to be answered from cache as not expired
            String v2 = (String)aContext.source("res:/server/random3", String.class);
            // now wait 1second
            Thread.sleep(1000);
            // get from remote server again (should still be same as we dont expire)
            String v3 = (String)aContext.source("res:/server/random3", String.class);
            
            // All three reads must return the same instance over about 1.1 seconds, because the
            // random3 server value uses an expiry function that always returns false.
            aContext.createResponseFrom(v1 == v2 && v2 == v3 ? Boolean.TRUE : Boolean.FALSE);
            }
        else if ("SetHeader".equals(testId))
            {
            INKFRequest req = aContext.createRequest("res:/server/echoHeader");
            req.setHeader("test", "hello", true);
            INKFResponseReadOnly resp = aContext.issueRequestForResponse(req);

            // The echoHeader reply is returned as it is, so whatever the server makes of the
            // "test" header becomes this test's result.
            aContext.createResponseFrom(resp);
            }
        else if ("LargeRepresentation".equals(testId))
            {
            Random r = new Random();
            // 32 * 1024 = 32768 random bytes are sent as the primary argument, and the same bytes
            // must come back.
            int N = 32*1024;
            byte[] data = new byte[N];
            r.nextBytes(data);
            INKFRequest req = aContext.createRequest("res:/server/echoprimary");
            // Verb code 2 is used as given. The reply is requested as a binary stream so it can be
            // compared byte by byte.
            req.setVerb(2);
            req.addPrimaryArgument(new ByteArrayRepresentation(data));
            req.setRepresentationClass(IReadableBinaryStreamRepresentation.class);
            IReadableBinaryStreamRepresentation rep = (IReadableBinaryStreamRepresentation)aContext.issueRequest(req);
            // The length is checked first. The bytes are compared only when the reported length is
            // 32768, and the loop stops at the first difference.
            boolean matches = (rep.getContentLength() == N);
            InputStream is = rep.getInputStream();
            if (matches)
                {
                for (int i = 0; i < N; i++)
                    {
                    byte b = (byte)is.read();
                    if (b != data[i])
                        {
                        matches = false;
                        break;
                        }
                    }
                }
            aContext.createResponseFrom(matches ? Boolean.TRUE : Boolean.FALSE);
            }
        else
            {
            // Failures of the request under test are swallowed, so the visualizer is still stopped
            // and its capture still returned when that request throws.
            try
                {
                // The reset runs before the test request, so the capture holds only the traces
                // from this run.
                resetVisualizer(aContext);
                if ("Always".equals(testId))
                    {
                    INKFRequest req = aContext.createRequest("res:/server/expiryAlways");
                    // Each case issues its request with issueRootRequestForResponse on the kernel
                    // context. A testId that matches none of the four issues nothing but still
                    // goes through the capture steps.
                    aContext.getKernelContext().issueRootRequestForResponse(req);
                    }
                if ("Never".equals(testId))
                    {
                    INKFRequest req = aContext.createRequest("res:/server/expiryNever");
                    aContext.getKernelContext().issueRootRequestForResponse(req);
                    }
                if ("Timed".equals(testId))
                    {
                    INKFRequest req = aContext.createRequest("res:/server/expiryTimed");
                    aContext.getKernelContext().issueRootRequestForResponse(req);
                    }
                if ("Remote".equals(testId))
                    {
                    INKFRequest req = aContext.createRequest("res:/stest/hello.txt");
                    aContext.getKernelContext().issueRootRequestForResponse(req);
                    }
                }
            catch (Exception e)
                {
                // swallow exception
                }
            
            // Capture is stopped before getVisualizerCapture runs, so its visualizerData requests
            // happen with capture off.
            aContext.source("active:visualizerStop");
            
            // If neither examined trace belongs to this endpoint, the Document passed here is
            // null.
            INKFResponse resp = aContext.createResponseFrom(getVisualizerCapture(aContext));
            resp.setMimeType("text/xml");
            }
        }

    /**
     * Sets an empty filter, starts capturing, then clears. Clearing after the start leaves the
     * capture empty just before the test request is issued.
     */
    private void resetVisualizer(INKFRequestContext aContext) throws Exception
        {
        INKFRequest req= aContext.createRequest("active:visualizerSetFilter");
        req.addArgumentByValue("data", "");
        aContext.issueRequest(req);
        aContext.source("active:visualizerStart");
        aContext.source("active:visualizerClear");
        }

    /**
     * Reads the hashes of trace 1 and trace 2 from the visualizer index and fetches each full
     * trace. It returns the first trace whose endpointShort is ExpiryTestsAccessor. Only these two
     * traces are examined, and null is returned if neither matches.
     */
    private Document getVisualizerCapture(INKFRequestContext aContext) throws Exception
        {
        IXDAReadOnly captures = (IXDAReadOnly)aContext.source("active:visualizerData", IXDAReadOnly.class);
        Document result = null;
        for (int i = 1; i <= 2; i++)
            {
            String xpath = "//trace["+i+"]/hash";
            String hash = captures.getText(xpath, true);
            // The hash found in the index is placed in the identifier to fetch the full trace
            // document for that capture.
            Document trace = (Document)aContext.source("active:visualizerData/"+hash+"/full", Document.class);
            // check the endpoint called was ExpiryTestsAccessor
            XMLReadable r = new XMLReadable(trace);
            if (r.getText("/capture/trace/endpointShort").equals("ExpiryTestsAccessor"))
                {
                result = trace;
                break;
                }
            }
        return result;
        }
    }
