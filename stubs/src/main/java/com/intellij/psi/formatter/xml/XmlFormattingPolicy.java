// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter.xml;

public class XmlFormattingPolicy {
  protected final com.intellij.formatting.FormattingDocumentModel myDocumentModel;

  public XmlFormattingPolicy() {
    this(null);
  }

  protected XmlFormattingPolicy(com.intellij.formatting.FormattingDocumentModel documentModel) {
    myDocumentModel = documentModel;
  }

  /**
   * Every tag gets these fixed answers here, while the platform's policy leaves both abstract.
   */
  public boolean keepWhiteSpacesInsideTag(com.intellij.psi.xml.XmlTag tag) {
    return false;
  }

  public boolean indentChildrenOf(com.intellij.psi.xml.XmlTag parentTag) {
    return true;
  }
}
