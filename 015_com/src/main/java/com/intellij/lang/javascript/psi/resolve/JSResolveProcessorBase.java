package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.resolve.processors.JSResolveProcessor;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.Nullable;

/** A resolve processor with a fixed name; subclasses say what they do with each element. */
public abstract class JSResolveProcessorBase implements JSResolveProcessor {
  private final @Nullable String myName;

  public JSResolveProcessorBase(@Nullable String name) {
    myName = name;
  }

  /** Looks for the name the given processor looks for (none where it is no resolve processor). */
  public JSResolveProcessorBase(@Nullable PsiScopeProcessor processor) {
    this(processor instanceof JSResolveProcessor ? ((JSResolveProcessor)processor).getName() : null);
  }

  @Override
  public @Nullable String getName() {
    return myName;
  }
}
