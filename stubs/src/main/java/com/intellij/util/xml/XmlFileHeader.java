// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

public class XmlFileHeader {
  private final String myRootTagLocalName;
  private final String myRootTagNamespace;
  private final String myPublicId;
  private final String mySystemId;

  public XmlFileHeader(String localName, String nsUri, String publicId, String systemId) {
    myRootTagLocalName = localName;
    myRootTagNamespace = nsUri;
    myPublicId = publicId;
    mySystemId = systemId;
  }

  public String getRootTagLocalName() {
    return myRootTagLocalName;
  }

  public String getRootTagNamespace() {
    return myRootTagNamespace;
  }

  public String getPublicId() {
    return myPublicId;
  }

  public String getSystemId() {
    return mySystemId;
  }
}
