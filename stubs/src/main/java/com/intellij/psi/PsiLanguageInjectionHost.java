// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {

  interface InjectedPsiVisitor {
    void visit(com.intellij.psi.PsiFile injectedPsi, java.util.List<Object> places);
  }

  /** A place of an injection: the text around its host's range in the injected file. */
  interface Shred {
    default String getPrefix() {
      return "";
    }

    default String getSuffix() {
      return "";
    }
  }

  default LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    return null;
  }

  /** Whether the host may take an injected language; the stand-in's hosts all may. */
  default boolean isValidHost() {
    return true;
  }

  /** The host with its text replaced; the stand-in's hosts keep their text. */
  default PsiLanguageInjectionHost updateText(String text) {
    return this;
  }
}
