// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlFile;

/** An XML file, whose tree the XML parser definition builds from its text. */
public class XmlFileImpl extends PsiFileImpl implements XmlFile {
  public XmlFileImpl(FileViewProvider viewProvider) {
    super(XmlElementType.XML_FILE, XmlElementType.XML_FILE, viewProvider);
  }

  @Override
  public XmlDocument getDocument() {
    return findChildByClass(XmlDocument.class);
  }

  @Override
  public FileViewProvider getViewProvider() {
    return super.getViewProvider();
  }

  /** The text that the DOM's writes gave the file (the stand-in rebuilds no tree of it); null where none wrote. */
  private String myWrittenText;

  public void setWrittenText(String text) {
    myWrittenText = text;
  }

  @Override
  public String getText() {
    if (myWrittenText != null) return myWrittenText;
    return getNode() == null ? "" : getNode().getText();
  }

  @Override
  public com.intellij.lang.Language getLanguage() {
    return com.intellij.lang.xml.XMLLanguage.INSTANCE;
  }
}
