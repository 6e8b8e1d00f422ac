// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hints;

public interface InlayParameterHintsProvider {
  default java.util.List<InlayInfo> getParameterHints(com.intellij.psi.PsiElement element) {
    return java.util.Collections.emptyList();
  }

  default HintInfo getHintInfo(com.intellij.psi.PsiElement element) {
    return null;
  }

  /**
   * An empty set by default in this stub, whereas the platform has no default and each provider
   * must supply its own list.
   */
  default java.util.Set<String> getDefaultBlackList() {
    return java.util.Collections.emptySet();
  }

  default com.intellij.lang.Language getBlackListDependencyLanguage() {
    return null;
  }

  default java.util.List<Option> getSupportedOptions() {
    return java.util.Collections.emptyList();
  }
}
