package com.intellij.lang.javascript.psi.types;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** An element with the generic arguments it is seen with ({@code Base} of {@code extends Base<string>}), and whether it is seen statically. */
public final class JSElementWithSubstitutor<T extends PsiElement> {
  public final @NotNull T myElement;
  public final @NotNull JSTypeSubstitutor myTypeSubstitutor;
  private final boolean myStaticContext;

  public JSElementWithSubstitutor(@NotNull T element, @NotNull JSTypeSubstitutor typeSubstitutor, boolean staticContext) {
    myElement = element;
    myTypeSubstitutor = typeSubstitutor;
    myStaticContext = staticContext;
  }

  public JSElementWithSubstitutor(@NotNull T element, @NotNull JSTypeSubstitutor typeSubstitutor) {
    this(element, typeSubstitutor, false);
  }

  /** Whether the element is reached on the static side ({@code extends (typeof Base)}). */
  public boolean isStaticContext() {
    return myStaticContext;
  }
}
