// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;

/** An attribute value that declares what it names: it resolves to itself. */
public class AttributeValueSelfReference extends BasicAttributeValueReference {
  public AttributeValueSelfReference(PsiElement element) {
    super(element);
  }

  public AttributeValueSelfReference(PsiElement element, int offset) {
    super(element, offset);
  }

  @Override
  public PsiElement resolve() {
    return myElement;
  }

  @Override
  public Object[] getVariants() {
    return new Object[0];
  }

  @Override
  public boolean isSoft() {
    return true;
  }
}
