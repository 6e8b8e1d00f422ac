/*
 * Supplies the JSP side of CSS resolution. getContextFiles asks the project's JspFileIndex for the
 * files that include the current one. getStylesheet finds the inline stylesheet of an XML-based
 * page, looking in the head's style tags first.
 */
package com.intellij.jsp.index;

import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.resolve.CssInclusionContext;
import com.intellij.psi.css.util.AbstractTagUtil;
import com.intellij.psi.impl.source.jsp.JspFileIndex;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspCssInclusionContext extends CssInclusionContext {
  /**
   * The result is whatever JspFileIndex reports as including files of current; for a page included
   * by none it is that index's empty answer.
   */
  public PsiFile @NotNull [] getContextFiles(@NotNull PsiFile current) {
    JspFileIndex jspFileIndex = JspFileIndex.getInstance(current.getProject());
    return jspFileIndex.getIncludingFiles(current);
  }

  @Override
  public @Nullable CssStylesheet getStylesheet(@NotNull PsiFile file) {
    if (file instanceof XmlFile) {
      XmlDocument document = ((XmlFile) file).getDocument();
      XmlTag headTag = document != null ? AbstractTagUtil.findGenericHeadTag(document) : null;
      if (headTag != null) {
        // The first style tag under head that holds a CssStylesheet wins. If head exists but none
        // of its style tags has one, the result is null and the head-less fallback below is not
        // tried.
        for (XmlTag tag : headTag.findSubTags("style")) {
          CssStylesheet sheet = PsiTreeUtil.getChildOfType(tag, CssStylesheet.class);
          if (sheet != null) return sheet;
        }
      }
      else {
        // no head tag: fall back to a style tag found anywhere in the document
        XmlTag tag = AbstractTagUtil.findStyleTag(document);
        if (tag != null) {
          CssStylesheet sheet = PsiTreeUtil.getChildOfType(tag, CssStylesheet.class);
          if (sheet != null) return sheet;
        }
      }
    }

    return null;
  }
}
