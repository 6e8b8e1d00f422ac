// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.expressions;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import java.util.List;
import org.jetbrains.uast.UExpression;

/** A string literal, or a concatenation of strings, and the literals (hosts of injected text) it is made of. */
public class UStringConcatenationsFacade {
  private final UExpression myContext;

  public UStringConcatenationsFacade() {
    this(null);
  }

  public UStringConcatenationsFacade(UExpression context) {
    myContext = context;
  }

  public com.intellij.psi.util.PartiallyKnownString asPartiallyKnownString() {
    return new com.intellij.psi.util.PartiallyKnownString();
  }
  /** The facade of the string literal or concatenation the element is (the outermost one: none for its parts); else null. */
  public static UStringConcatenationsFacade create(PsiElement context) {
    org.jetbrains.uast.UElement element = org.jetbrains.uast.ToUElementKt.toUElement(context);
    if (!(element instanceof UExpression expression) || element.getUastParent() instanceof org.jetbrains.uast.UPolyadicExpression) return null;
    boolean string = element instanceof org.jetbrains.uast.ULiteralExpression literal ? literal.getValue() instanceof String
      : element instanceof org.jetbrains.uast.UPolyadicExpression;
    return string ? new UStringConcatenationsFacade(expression) : null;
  }

  /** The parts: a concatenation's operands, else the expression itself. */
  public List<UExpression> getUastOperands() {
    if (myContext == null) return List.of();
    return myContext instanceof org.jetbrains.uast.UPolyadicExpression polyadic ? polyadic.getOperands() : List.of(myContext);
  }

  /** The parts that hold their text in the source (string literals), in order. */
  public kotlin.sequences.Sequence<PsiLanguageInjectionHost> getPsiLanguageInjectionHosts() {
    List<PsiLanguageInjectionHost> hosts = new java.util.ArrayList<>();
    for (UExpression operand : getUastOperands()) {
      if (operand.getSourcePsi() instanceof PsiLanguageInjectionHost host) hosts.add(host);
    }
    return kotlin.collections.CollectionsKt.asSequence(hosts);
  }
}
