// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.util.ProcessingContext;

import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;

/** A provider of references in the code elements that hold injected text (string literals). */
public abstract class UastInjectionHostReferenceProvider extends UastReferenceProvider {
  public abstract PsiReference[] getReferencesForInjectionHost(UExpression uExpression, PsiLanguageInjectionHost host, ProcessingContext context);

  /** The host's references, for an expression whose source is an injection host; none for others. */
  @Override
  public PsiReference[] getReferencesByElement(UElement element, ProcessingContext context) {
    if (element instanceof UExpression && element.getSourcePsi() instanceof PsiLanguageInjectionHost) {
      return getReferencesForInjectionHost((UExpression)element, (PsiLanguageInjectionHost)element.getSourcePsi(), context);
    }
    return PsiReference.EMPTY_ARRAY;
  }
}
