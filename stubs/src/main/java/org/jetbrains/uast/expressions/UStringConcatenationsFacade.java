// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.expressions;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import java.util.List;
import org.jetbrains.uast.UExpression;

public class UStringConcatenationsFacade {
  public UStringConcatenationsFacade() {
  }

  public UStringConcatenationsFacade(UExpression context) {
  }

  public com.intellij.psi.util.PartiallyKnownString asPartiallyKnownString() {
    return new com.intellij.psi.util.PartiallyKnownString();
  }
  public static UStringConcatenationsFacade create(PsiElement context) {
    return null;
  }

  public List<UExpression> getUastOperands() {
    return List.of();
  }

  public kotlin.sequences.Sequence<PsiLanguageInjectionHost> getPsiLanguageInjectionHosts() {
    return kotlin.sequences.SequencesKt.emptySequence();
  }
}
