// Stand-in for the kernel host's API: a request to be issued, or the one being served.
package org.netkernel.layer0.nkf;

public interface INKFRequest
{
    String getIdentifier();

    String getArgumentValue(String aName);

    Object getHeaderValue(String aName);

    void addArgumentByValue(String aName, Object aValue);

    void addPrimaryArgument(Object aPrimary);

    void setHeader(String aName, Object aValue, boolean aFlag);

    void setVerb(int aVerb);

    void setRepresentationClass(Class<?> aClass);
}
