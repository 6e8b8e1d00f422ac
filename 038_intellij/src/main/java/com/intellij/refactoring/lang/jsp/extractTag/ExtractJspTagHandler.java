/*
 * Extract-tag support for plain JSP files, where a tag directory is declared by a taglib directive
 * carrying prefix and tagdir attributes. getExistingPrefix scans those directives to reuse a
 * prefix, and addDeclaration writes a new one at the top of the root tag. Files in other languages
 * are rejected, and extracted tag files get the "tag" extension.
 */
package com.intellij.refactoring.lang.jsp.extractTag;

import com.intellij.lang.StdLanguages;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.Nullable;

public class ExtractJspTagHandler extends ExtractTagHandler {
  @Nullable
  @Override
  public String getExistingPrefix(BaseJspFile jspFile, final String tagdir) {
    XmlTag[] tags = jspFile.getDirectiveTags(JspDirectiveKind.TAGLIB, true);
    for (XmlTag xmlTag : tags) {
      String tagDir = xmlTag.getAttributeValue("tagdir");
      // The tagdir value must match exactly; the first matching directive's prefix is returned,
      // and null if none matches.
      if (tagdir.equals(tagDir)) return xmlTag.getAttributeValue("prefix");
    }
    return null;
  }

  @Override
  public void addDeclaration(final XmlTag rootTag, BaseJspFile jspFile, String prefix, String tagdir) {
    XmlTag declaration = jspFile.createDirective(rootTag, JspDirectiveKind.TAGLIB);
    declaration.setAttribute("prefix", prefix);
    declaration.setAttribute("tagdir", tagdir);
    // Inserting before the first child puts the new directive ahead of all existing content of the
    // root tag.
    rootTag.addBefore(declaration, rootTag.getFirstChild());
  }

  @Override
  protected boolean acceptFile(BaseJspFile file) {
    return file.getLanguage() == StdLanguages.JSP;
  }

  @Override
  public String getTagExtension() {
    return "tag";
  }
}
