// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

/** References to Java classes named in text: one a part of the qualified name ({@link JavaClassReferenceSet}), with this provider's options. */
public class JavaClassReferenceProvider extends com.intellij.psi.PsiReferenceProvider {
  public static final com.intellij.openapi.util.Key<Boolean> ADVANCED_RESOLVE = com.intellij.openapi.util.Key.create("ADVANCED_RESOLVE");
  public static final com.intellij.openapi.util.Key<Boolean> RESOLVE_QUALIFIED_CLASS_NAME = com.intellij.openapi.util.Key.create("RESOLVE_QUALIFIED_CLASS_NAME");
  public static final com.intellij.openapi.util.Key<Boolean> ALLOW_DOLLAR_NAMES = com.intellij.openapi.util.Key.create("ALLOW_DOLLAR_NAMES");

  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myOptions = new java.util.HashMap<>();

  public <T> void setOption(com.intellij.openapi.util.Key<T> option, T value) {
    myOptions.put(option, value);
  }

  @SuppressWarnings("unchecked")
  public <T> T getOption(com.intellij.openapi.util.Key<T> option) {
    return (T)myOptions.get(option);
  }

  public PsiReference[] getReferencesByString(String text, PsiElement element, int offsetInElement) {
    return new JavaClassReferenceSet(text, element, offsetInElement, this).getAllReferences();
  }

  /** The references of the class name that is the element's value (an attribute's text inside its quotes). */
  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, com.intellij.util.ProcessingContext context) {
    com.intellij.openapi.util.TextRange range = com.intellij.psi.ElementManipulators.getValueTextRange(element);
    return getReferencesByString(range.substring(element.getText()), element, range.getStartOffset());
  }
}
