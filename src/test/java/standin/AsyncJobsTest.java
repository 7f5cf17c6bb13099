/*
 * Tests asynchronous requests: publish/subscribe, a fan-out whose reply must be "hello" and
 * digits, and an unsubscribe with no subscription, which must throw NKFException.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.netkernel.layer0.nkf.NKFException;

class AsyncJobsTest extends JobsTest
{
    @Test
    void pubSubCountsEveryMessageEachRun() throws Exception
    {
        assertEquals("100", issue("active:pubsub", "action=test"));
        // The second run in the same boot must also give 100, so counts must not carry over from
        // the first.
        assertEquals("100", issue("active:pubsub", "action=test"));
    }

    @Test
    void asyncFanOut() throws Exception
    {
        assertTrue(((String)issue("active:asyncThrash")).matches("hello \\d+"));
    }

    @Test
    void unsubscribeWithoutSubscribeFails()
    {
        assertThrows(NKFException.class, () -> issue("res:/server/pubsub/unsubscribe"));
    }
}
