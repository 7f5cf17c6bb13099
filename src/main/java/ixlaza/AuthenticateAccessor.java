/*
 * Answers an authentication check with a Boolean that is true only when the username and password
 * arguments are equal and the username is non-empty.
 */
package ixlaza;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class AuthenticateAccessor extends StandardAccessorImpl
    {
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        String username = (String)aContext.source("arg:username", String.class);
        String password = (String)aContext.source("arg:password", String.class);
        aContext.createResponseFrom(Boolean.valueOf(username.equals(password) && username.length() > 0));
        }

    }
