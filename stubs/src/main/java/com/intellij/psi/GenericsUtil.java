// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class GenericsUtil {
  /** The type without its wildcards; the stand-in's types hold none. */
  public static PsiType eliminateWildcards(PsiType type) {
    return type;
  }
}
