// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public class XmlTagValue {

  public XmlTagChild[] getChildren() {
    return new XmlTagChild[0];
  }


  public String getText() {
    return "";
  }

  public void setText(String value) {
  }

  public String getTrimmedText() {
    return getText().trim();
  }

  public com.intellij.openapi.util.TextRange getTextRange() {
    return new com.intellij.openapi.util.TextRange(0, getText().length());
  }

  /** The tag's text elements (the stand-in's tags keep none). */
  public XmlText[] getTextElements() {
    return new XmlText[0];
  }
}
