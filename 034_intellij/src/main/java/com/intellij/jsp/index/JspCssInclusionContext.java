/*
 * Supplies the CSS resolution context for JSP files. The context files are the files that include
 * the current one, as recorded in the project's JSP file index. The stylesheet of an XML-based
 * file is the first style tag under its generic head tag that contains a CssStylesheet child. When
 * no head tag is found, it comes from the style tag located directly in the document.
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
    @NotNull
    @Override
    public PsiFile[] getContextFiles(@NotNull PsiFile current) {
      final JspFileIndex index = JspFileIndex.getInstance(current.getProject());
      // The result comes straight from the index, so it is only as current as that index.
      return index.getIncludingFiles(current);
    }

    @Nullable
    @Override
    public CssStylesheet getStylesheet(@NotNull PsiFile file) {
      // Files that are not XmlFile, and documents without a usable style tag, yield null.
      if (file instanceof XmlFile) {
        final XmlDocument document = ((XmlFile)file).getDocument();
        final XmlTag headTag = document != null ? AbstractTagUtil.findGenericHeadTag(document) : null;

        if (headTag != null) {
          final XmlTag[] xmlTags = headTag.findSubTags("style");

          // Tags are checked in document order, and the first one that contains a parsed
          // stylesheet wins; style tags without one are skipped.
          for (XmlTag xmlTag : xmlTags) {
            CssStylesheet stylesheet = PsiTreeUtil.getChildOfType(xmlTag, CssStylesheet.class);
            if (stylesheet != null) return stylesheet;
          }
        } else {
          // This branch also runs when the file has no document, because headTag is null in that
          // case too.
          final XmlTag xmlTag = AbstractTagUtil.findStyleTag(document);
          if (xmlTag != null) {
            CssStylesheet stylesheet = PsiTreeUtil.getChildOfType(xmlTag, CssStylesheet.class);
            if (stylesheet != null) return stylesheet;
          }
        }
      }
      return null;
    }
  }
