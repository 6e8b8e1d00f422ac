// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter;

import com.intellij.lang.xml.XMLLanguage;

public class XmlFileType extends XmlLikeFileType {
  public static final XmlFileType INSTANCE = new XmlFileType();

  private XmlFileType() {
    super(XMLLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "XML";
  }

  @Override
  public String getDefaultExtension() {
    return "xml";
  }
}
