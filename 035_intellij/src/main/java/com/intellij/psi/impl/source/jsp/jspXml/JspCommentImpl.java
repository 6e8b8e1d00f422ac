/*
 * Represents a JSP comment (`<%-- ... --%>`) as an XML comment token in the PSI tree. It reports a
 * parent tag and in-tag siblings only when its direct parent is an `XmlTag`. Visitors are routed
 * to the XML or generic comment callback, references come from the JSP integration service,
 * metadata comes from the meta registry, and the comment text is returned with the JSP delimiters
 * stripped.
 */
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.ide.util.EditSourceUtil;
import com.intellij.lang.jsp.JspWithOtherWorldIntegrationService;
import com.intellij.openapi.util.text.StringUtil;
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

  public JspCommentImpl(final CharSequence text) {
    super(JspTokenType.JSP_COMMENT, text);
  }

  @Override
  public XmlTag getParentTag() {
    // Only a direct `XmlTag` parent counts; any other parent, such as a file, yields null.
    return getParent() instanceof XmlTag ? ((XmlTag)getParent()) : null;
  }

  @Override
  public XmlTagChild getNextSiblingInTag() {
    return getParent() instanceof XmlTag ? ((XmlTagChild)getNextSibling()) : null;
  }

  @Override
  public XmlTagChild getPrevSiblingInTag() {
    return getParent() instanceof XmlTag ? ((XmlTagChild)getPrevSibling()) : null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // XML-aware visitors get the specific `visitXmlComment` callback; every other visitor sees
    // this as a plain comment.
    if(visitor instanceof XmlElementVisitor)
      ((XmlElementVisitor)visitor).visitXmlComment(this);
    else
      visitor.visitComment(this);
  }

  @Override
  public boolean canNavigate() {
    return EditSourceUtil.canNavigate(this);
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    return JspWithOtherWorldIntegrationService.getInstance().getReferencesFromJspComment(this);
  }

  @Override
  public @Nullable PsiMetaData getMetaData(){
    return MetaRegistry.getMetaBase(this);
  }

  @Override
  public @NotNull String getCommentText() {
    // Each delimiter is removed only if present, and inner whitespace is kept, so `"<%-- note
    // --%>"` yields `" note "`.
    return StringUtil.trimEnd(StringUtil.trimStart(getText(), "<%--"), "--%>");
  }
}
