/*
 * Tests plain request and reply through the client space, from echoes, logins and expiry fixtures
 * to a static file, plus two requests that must fail with NKFException.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.netkernel.layer0.nkf.NKFException;

class SynchronousJobsTest extends JobsTest
{
    @Test
    void echoOnServer() throws Exception
    {
        // Main.issue splits "arg=x" at the first "=", sending argument arg with value "x".
        assertEquals("hello x", issue("active:echoArg", "arg=x"));
    }

    @Test
    void echoById() throws Exception
    {
        // The 7 comes from the identifier alone; no named argument is sent.
        assertEquals("hello 7", issue("active:echoArg2+7"));
    }

    @Test
    void upstreamPassByValue() throws Exception
    {
        assertEquals("hello Arg Value", issue("res:/server/upstreamPBV"));
    }

    @Test
    void loginCheck() throws Exception
    {
        assertEquals(true, issue("active:authenticate", "username=a", "password=a"));
        assertEquals(false, issue("active:authenticate", "username=a", "password=b"));
        // "username=" splits into the name and an empty string, so empty credentials must be
        // refused.
        assertEquals(false, issue("active:authenticate", "username=", "password="));
    }

    @Test
    void authorizedServer() throws Exception
    {
        assertEquals("hello from authorized server", issue("res:/ixlaza/test"));
    }

    @Test
    void expiryFixtures() throws Exception
    {
        assertEquals("ExpireNever", issue("res:/server/expiryNever"));
        assertEquals("ExpireTimed", issue("res:/server/expiryTimed"));
        assertNull(issue("res:/server/expiryAlways"));
    }

    @Test
    void highCost() throws Exception
    {
        assertEquals("high cost", issue("res:/server/highCost"));
    }

    @Test
    void random() throws Exception
    {
        // Passes only if the reply is a String holding a number; a failed cast or parse throws and
        // fails the test.
        Double.parseDouble((String)issue("res:/server/random"));
    }

    @Test
    void staticFile() throws Exception
    {
        assertEquals("hello from the server file set\n", issue("res:/stest/hello.txt"));
    }

    @Test
    void setHeader() throws Exception
    {
        assertEquals("hello", issue("active:expiryTests", "testId=SetHeader"));
    }

    @Test
    void largeRepresentation() throws Exception
    {
        assertEquals(true, issue("active:expiryTests", "testId=LargeRepresentation"));
    }

    @Test
    void unresolvedIdentifierAndMissingArgumentFail()
    {
        // If neither space resolves it, the client passes it to its peer, whose issue throws
        // because the request is already marked as crossed.
        assertThrows(NKFException.class, () -> issue("res:/server/nothing"));
        assertThrows(NKFException.class, () -> issue("active:echoArg"));
    }
}
