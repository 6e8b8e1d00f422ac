/*
 * Supplies default XML namespaces for files shown through a JSP view provider. The empty prefix
 * maps to XHTML when the template language is HTML or XHTML and to an empty URI otherwise, and
 * "jsp" maps to the JSP namespace. Any other file type gets no defaults. For JSP and JSPX files,
 * these defaults take precedence over a DOCTYPE.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlFileNSInfoProvider;

import org.jetbrains.annotations.NotNull;

public class JspFileNSInfoProvider implements XmlFileNSInfoProvider {
  @Override
  public String[][] getDefaultNamespaces(@NotNull XmlFile file) {
    if (file.getViewProvider().getFileType() == StdFileTypes.JSP) {
      String defaultXhtml = "";
      if (JspPsiUtil.isInJspFile(file)) {
        Language dataLanguage = JspPsiUtil.getJspFile(file).getViewProvider().getTemplateDataLanguage();
        if (dataLanguage == StdLanguages.HTML || dataLanguage == StdLanguages.XHTML) {
          defaultXhtml = "http://www.w3.org/1999/xhtml";
        }
      }

      return new String[][]{{"", defaultXhtml}, {"jsp", "http://java.sun.com/JSP/Page"}};
    }
    else {
      return new String[0][];
    }
  }

  @Override
  public boolean overrideNamespaceFromDocType(@NotNull XmlFile file) {
    return file.getFileType() == StdFileTypes.JSP || file.getFileType() == StdFileTypes.JSPX;
  }
}
