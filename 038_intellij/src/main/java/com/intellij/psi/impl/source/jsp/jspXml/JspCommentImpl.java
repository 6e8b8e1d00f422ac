/*
 * Represents a JSP comment token as an XML comment, so XML visitors, tag-child navigation,
 * reference lookup and metadata lookup treat it like one.
 */
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.ide.util.EditSourceUtil;
import com.intellij.lang.jsp.JspWithOtherWorldIntegrationService;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.meta.MetaRegistry;
import com.intellij.psi.impl.source.xml.XmlTokenImpl;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.meta.PsiMetaOwner;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspCommentImpl extends XmlTokenImpl implements XmlComment, PsiMetaOwner {
  public JspCommentImpl(CharSequence text) {
    super(JspTokenType.JSP_COMMENT, text);
  }

  /**
   * Returns null when the comment sits outside a tag, for example at file level.
   */
  public XmlTag getParentTag() {
    if (getParent() instanceof XmlTag) return (XmlTag)getParent();
    return null;
  }

  public XmlTagChild getNextSiblingInTag() {
    // The sibling is cast to a tag child only when the parent is a tag; otherwise the result is
    // null.
    if (getParent() instanceof XmlTag) return (XmlTagChild)getNextSibling();
    return null;
  }

  public XmlTagChild getPrevSiblingInTag() {
    if (getParent() instanceof XmlTag) return (XmlTagChild)getPrevSibling();
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // XML visitors get the comment-specific callback, and any other visitor sees a plain element.
    if (visitor instanceof XmlElementVisitor) {
      ((XmlElementVisitor)visitor).visitXmlComment(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  public boolean canNavigate() {
    return EditSourceUtil.canNavigate(this);
  }

  @Override
  @NotNull
  public PsiReference[] getReferences() {
    // The integration service supplies the references found inside the comment text; this token
    // computes none itself.
    return JspWithOtherWorldIntegrationService.getInstance().getReferencesFromJspComment(this);
  }

  @Override
  @Nullable
  public PsiMetaData getMetaData() {
    return MetaRegistry.getMetaBase(this);
  }
}
