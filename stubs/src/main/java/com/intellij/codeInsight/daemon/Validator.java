// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

public interface Validator<T extends PsiElement> {
  void validate(T context, ValidationHost host);

  interface ValidationHost {
    enum ErrorType {
      WARNING, ERROR
    }

    void addMessage(PsiElement context, String message, ErrorType type);
  }
}
