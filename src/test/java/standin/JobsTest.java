/*
 * Boots a new client space before each test and issues requests to it through Main.issue.
 */
package standin;

import org.junit.jupiter.api.BeforeEach;

abstract class JobsTest
{
    private Space mClient;

    @BeforeEach
    void boot() throws Exception
    {
        mClient = Main.boot();
    }

    Object issue(String... aArgs) throws Exception
    {
        return Main.issue(mClient, aArgs);
    }
}
