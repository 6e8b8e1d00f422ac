/*
 * Metadata for an "@elvariable" comment that reads the name and type from the comment text on
 * every call instead of storing them.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlComment;

/** The EL variable that an {@code @elvariable} comment declares: its name ({@code id}) and type. */
public class JspImplicitVarDescriptor implements PsiMetaData {
  private XmlComment myComment;

  @Override
  public void init(PsiElement element) {
    // init must run before the getters; until then the comment field is null.
    myComment = (XmlComment)element;
  }

  @Override
  public PsiElement getDeclaration() {
    return myComment;
  }

  @Override
  public String getName() {
    return JspElVariablesProvider.getDeclarationAttribute(myComment, "id");
  }

  public String getType() {
    return JspElVariablesProvider.getDeclarationAttribute(myComment, "type");
  }

  @Override
  public Object[] getDependencies() {
    // Naming the comment as the only dependency ties any cached metadata to that comment's
    // changes.
    return new Object[]{myComment};
  }
}
