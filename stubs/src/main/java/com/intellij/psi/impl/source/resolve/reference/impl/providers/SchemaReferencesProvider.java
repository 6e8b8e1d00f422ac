// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;

public class SchemaReferencesProvider {
  /** The name an element or attribute declaration gives: it resolves to the declaration. */
  public static class NameReference extends AttributeValueSelfReference {
    public NameReference(PsiElement element) {
      super(element);
    }
  }
}
