// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.scope;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

public interface PsiScopeProcessor {
  boolean execute(PsiElement element, ResolveState state);

  /** A hint the processor may give, such as the name it looks for; null where it gives none. */
  default <T> T getHint(com.intellij.openapi.util.Key<T> hintKey) {
    return null;
  }

  /** Told when the walk moves on, such as to an enclosing scope. */
  default void handleEvent(Event event, Object associated) {
  }

  /** An event of a resolve walk. */
  interface Event {
    /** The element whose declarations are offered next. */
    Event SET_DECLARATION_HOLDER = new Event() {
    };
  }
}
