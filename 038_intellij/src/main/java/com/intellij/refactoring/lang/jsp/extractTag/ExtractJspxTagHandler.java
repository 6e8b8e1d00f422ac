/*
 * Extract-tag support for JSPX files, where a tag directory is bound as an XML namespace instead
 * of a directive. The namespace URI comes from getNamespace, and both the existing-prefix lookup
 * and the new xmlns declaration use it. The action is offered only when the selection maps to a
 * run of tag children, and that same pair of children is used to build the text of the new tag
 * file.
 */
package com.intellij.refactoring.lang.jsp.extractTag;

import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.refactoring.lang.jsp.extractInclude.ExtractJspIncludeFileHandler;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.Nullable;

public class ExtractJspxTagHandler extends ExtractTagHandler {

  @Override
  protected boolean acceptFile(BaseJspFile file) {
    return file.getLanguage() == StdLanguages.JSPX;
  }

  @Override
  public boolean isAvailableOnSelection(Editor editor, PsiFile file) {
    if (!super.isAvailableOnSelection(editor, file)) return false;
    // Both the base check and a usable child range are required; a selection that cuts across tags
    // gives a null pair and hides the action.
    return getSelectedPair(editor, file) != null;
  }

  @Nullable
  protected static Pair<XmlTagChild,XmlTagChild> getSelectedPair(Editor editor, PsiFile file) {
    int start = editor.getSelectionModel().getSelectionStart();
    int end = editor.getSelectionModel().getSelectionEnd();
    // Returns the first and last tag children covered by the range, or null when the offsets do
    // not line up with whole children.
    return XmlUtil.findTagChildrenInRange(file, start, end);
  }

  @Override
  public String getTagFileText(Editor editor, PsiFile file) {
    Pair<XmlTagChild, XmlTagChild> pair = getSelectedPair(editor, file);
    
    // Yields null when the selection no longer maps to tag children; otherwise the base text is
    // passed along with the selected pair to build the file body.
    return pair == null ? null : ExtractJspIncludeFileHandler.getNewFileText(pair.first, pair.second, super.getTagFileText(editor, file));
  }

  @Override
  public String getTagExtension() {
    return "tagx";
  }

  @Override
  public void addDeclaration(final XmlTag rootTag, BaseJspFile jspFile, String prefix, String tagdir) {
    // For prefix "t" and tagdir "/WEB-INF/tags" this sets xmlns:t="urn:jsptagdir:/WEB-INF/tags" on
    // the root tag.
    rootTag.setAttribute("xmlns:" + prefix, getNamespace(tagdir));
  }

  protected String getNamespace(final String tagdir) {
    return "urn:jsptagdir:"+tagdir;
  }

  @Override
  public String getExistingPrefix(BaseJspFile jspFile, final String tagdir) {
    // Looks the prefix up by the derived URI, so any prefix already bound to this tag directory is
    // reused.
    return XmlUtil.findNamespacePrefixByURI(jspFile, getNamespace(tagdir));
  }
}
