// Stand-in for the kernel host's API: an XML document read by XPath.
package org.netkernel.xml.xda;

public interface IXDAReadOnly
{
    String getText(String aXPath, boolean aTrim) throws Exception;
}
