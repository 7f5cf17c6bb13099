/*
 * Tests expiry and caching across the linked spaces: remote poll variants, clearing the cache, the
 * expiry each request shows in a capture, and a high-cost resource that stays cached and is
 * captured by the visualizer.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;
import org.netkernel.layer0.util.XMLReadable;
import org.w3c.dom.Document;

class ExpiryJobsTest extends JobsTest
{
    @Test
    void remotePolls() throws Exception
    {
        for (String testId : new String[] { "RemotePoll", "RemotePollOverride", "RemotePollNotExpire" })
        {
            assertEquals(true, issue("active:expiryTests", "testId=" + testId), testId);
        }
    }

    @Test
    void clearEmptiesTheCache() throws Exception
    {
        Object cached = issue("res:/server/random3");
        // A cache hit must hand back the very object the first call produced.
        assertSame(cached, issue("res:/server/random3"));
        assertNull(issue("active:expiryTests", "testId=Clear"));
        // After the Clear test the resource must be computed anew, so another object comes back.
        assertNotSame(cached, issue("res:/server/random3"));
    }

    @Test
    void capturesListTheRemoteRequest() throws Exception
    {
        // Each row holds a testId, the identifier its capture must list, and that request's
        // expected expiry text, such as 2 for res:/server/expiryNever.
        String[][] cases = { { "Never", "res:/server/expiryNever", "2" }, { "Timed", "res:/server/expiryTimed", "1" },
            { "Always", "res:/server/expiryAlways", "0" }, { "Remote", "res:/stest/hello.txt", "2" } };
        for (String[] c : cases)
        {
            XMLReadable capture = new XMLReadable((Document)issue("active:expiryTests", "testId=" + c[0]));
            assertEquals("ExpiryTestsAccessor", capture.getText("/capture/trace/endpointShort"), c[0]);
            assertEquals(c[2], capture.getText("/capture/trace/request[identifier='" + c[1] + "']/expiry"), c[0]);
        }
    }

    @Test
    void highCostIsCachedAndCaptured() throws Exception
    {
        issue("active:visualizerStart");
        Object first = issue("res:/server/highCost");
        assertSame(first, issue("res:/server/highCost"));
        // Takes the hash of the second trace the visualizer lists and fetches that trace's full
        // capture by it.
        String hash = new XMLReadable((Document)issue("active:visualizerData")).getText("//trace[2]/hash");
        XMLReadable capture = new XMLReadable((Document)issue("active:visualizerData/" + hash + "/full"));
        assertEquals("100000", capture.getText("/capture/trace/request[identifier='res:/server/highCost']/cost"));
    }
}
