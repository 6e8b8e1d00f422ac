// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

/** The reference of an annotation attribute's string value. */
public class JamSimpleReference<T> extends PsiReferenceBase<PsiElement> {
  private final JamStringAttributeElement<T> myContext;

  public JamSimpleReference(JamStringAttributeElement<T> context) {
    super(context.getPsiLiteral());
    myContext = context;
  }

  /** The attribute's string value. */
  @Override
  public String getValue() {
    return myContext.getStringValue();
  }
}
