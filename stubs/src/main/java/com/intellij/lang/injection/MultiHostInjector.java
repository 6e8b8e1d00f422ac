// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.injection;

import com.intellij.psi.PsiElement;
import java.util.List;

public interface MultiHostInjector {
  default void getLanguagesToInject(MultiHostRegistrar registrar, PsiElement context) {
  }

  default List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    return List.of();
  }
}
