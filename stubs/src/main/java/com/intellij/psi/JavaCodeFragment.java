// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A piece of Java code read on its own, in a context. */
public interface JavaCodeFragment extends PsiFile, IntentionFilterOwner {
  default void setVisibilityChecker(VisibilityChecker checker) {
  }

  interface VisibilityChecker {
    VisibilityChecker EVERYTHING_VISIBLE = new VisibilityChecker() {
    };
  }
}
