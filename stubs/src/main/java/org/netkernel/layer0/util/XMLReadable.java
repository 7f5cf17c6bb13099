// Stand-in for the kernel host's API: reads text out of a DOM document by XPath.
package org.netkernel.layer0.util;

import javax.xml.xpath.XPathFactory;

import org.netkernel.xml.xda.IXDAReadOnly;
import org.w3c.dom.Document;

public class XMLReadable implements IXDAReadOnly
{
    private final Document mDocument;

    public XMLReadable(Document aDocument)
    {
        mDocument = aDocument;
    }

    public String getText(String aXPath) throws Exception
    {
        return XPathFactory.newInstance().newXPath().evaluate(aXPath, mDocument);
    }

    public String getText(String aXPath, boolean aTrim) throws Exception
    {
        String text = getText(aXPath);
        return aTrim ? text.trim() : text;
    }
}
