package com.intellij.lang.javascript.refactoring;

import com.intellij.openapi.util.Pass;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/** Lets the user choose where a function is introduced: each scope with the signature it would get there. */
public interface JSScopeSelectionUI<T> {
  void show(T defaultScope, List<ScopePresentation<T>> scopes, Pass<? super T> callback);

  /** Chooses at once, with no UI, the scope the chooser picks; it is given them innermost first (they are offered outermost first). */
  static <T> JSScopeSelectionUI<T> syncTestScopeSelector(Function<? super List<? extends T>, ? extends T> chooser) {
    return (defaultScope, scopes, callback) -> {
      List<T> innermostFirst = new ArrayList<>(ContainerUtil.map(scopes, ScopePresentation::getScope));
      Collections.reverse(innermostFirst);
      callback.pass(chooser.apply(innermostFirst));
    };
  }

  final class ScopePresentation<T> {
    private final T myScope;
    private final String mySignature;
    private final int myHintPosition;

    public ScopePresentation(T scope, String signature, int hintPosition) {
      myScope = scope;
      mySignature = signature;
      myHintPosition = hintPosition;
    }

    public T getScope() {
      return myScope;
    }

    public String getSignature() {
      return mySignature;
    }

    public int getHintPosition() {
      return myHintPosition;
    }
  }
}
