// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.references;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

/** A reference to a key of a properties file. The stand-in has no properties files: it resolves to nothing. */
public class PropertyReference extends PsiReferenceBase<PsiElement> {
  private final String myKey;

  public PropertyReference(String key, PsiElement element, String bundleName, boolean soft) {
    super(element);
    myKey = key;
  }

  @Override
  public PsiElement resolve() {
    return null;
  }

  @Override
  public String getCanonicalText() {
    return myKey;
  }

  /** The properties of the key; none here. */
  public com.intellij.psi.ResolveResult[] multiResolve(boolean incompleteCode) {
    return com.intellij.psi.ResolveResult.EMPTY_ARRAY;
  }
}
