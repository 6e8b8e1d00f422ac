package com.intellij.jsp.index;

import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.xml.XmlTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Collects the directives of one kind from a page's text, without its code model (as while indexing). */
public class JspDirectiveCollector {
  private JspDirectiveCollector() {
  }

  public static Collection<XmlTag> collectDirectives(BaseJspFile file, JspDirectiveKind kind) {
    final List<XmlTag> result = new ArrayList<>();
    new JspDirectiveProcessor(file) {
      @Override
      protected void processDirective(XmlTag directive, JspDirectiveKind directiveKind, int offset) {
        if (directiveKind == kind) result.add(directive);
      }
    }.processDirectives(file.getViewProvider() != null ? file.getViewProvider().getContents() : file.getText());
    return result;
  }
}
