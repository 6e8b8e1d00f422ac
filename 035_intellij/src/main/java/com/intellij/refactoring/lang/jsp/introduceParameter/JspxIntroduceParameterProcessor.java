/*
 * Handles the JSPX form of the introduce-parameter refactoring. It finds the declaration offset by
 * inserting a temporary attribute directive into the root tag, reading the directive's start
 * offset and deleting it again. It also looks up a different live template key.
 */
package com.intellij.refactoring.lang.jsp.introduceParameter;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;

public class JspxIntroduceParameterProcessor extends JspIntroduceParameterProcessor {

  public JspxIntroduceParameterProcessor(JspFile tagFile, Editor editor, String parameterName, String parameterValue) {
    super(tagFile, editor, parameterName, parameterValue);
  }

  @Override
  protected int getDeclarationOffset() {
    // A temporary directive marks where the declaration goes; it is removed right after.
    XmlTag fakeTag = createFakeTag();
    // The start offset is read before the delete, because the tag's range no longer exists
    // afterwards.
    int offset = fakeTag.getTextRange().getStartOffset();
    fakeTag.delete();
    // The PSI change leaves pending document operations. Running them unblocks the document, so
    // the template started next can edit it.
    PsiDocumentManager.getInstance(myProject).doPostponedOperationsAndUnblockDocument(myEditor.getDocument());
    return offset;
  }

  /**
   * With no attribute directives, the new directive becomes the root's first subtag; otherwise it
   * goes directly after the last one.
   */
  protected XmlTag createFakeTag() {
    XmlTag root = myTagFile.getRootTag();
    XmlTag[] tags = myTagFile.getDirectiveTags(JspDirectiveKind.ATTRIBUTE, false);

    XmlTag newAttribute = myTagFile.createDirective(root, JspDirectiveKind.ATTRIBUTE);
    if (tags.length == 0) {
      newAttribute = root.addSubTag(newAttribute, true);
    }
    else {
      // addAfter returns the element that was inserted, which is then used as the tag.
      newAttribute = (XmlTag)root.addAfter(newAttribute, (PsiElement)ArrayUtil.getLastElement(tags));
    }
    return newAttribute;
  }

  @Override
  protected TemplateImpl getTemplate() {
    return TemplateSettings.getInstance().getTemplate("jspxa", "JSP");
  }
}
