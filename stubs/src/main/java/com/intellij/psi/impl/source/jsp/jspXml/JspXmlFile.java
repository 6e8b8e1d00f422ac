// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.xml.XmlFile;

/** The template-data (markup) file of a JSP page. */
public class JspXmlFile extends com.intellij.psi.impl.source.PsiFileImpl implements XmlFile {
  public JspXmlFile(FileViewProvider viewProvider) {
    super(null, null, viewProvider);
  }

  @Override
  public FileViewProvider getViewProvider() {
    return super.getViewProvider();
  }
}
