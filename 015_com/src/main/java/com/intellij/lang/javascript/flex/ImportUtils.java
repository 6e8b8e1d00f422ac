package com.intellij.lang.javascript.flex;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;

public final class ImportUtils {
  /**
   * The name to write for a qualified type at {@code context}, and the import added for it: the qualified name itself,
   * valid without an import (ActionScript's import insertion is not in the build), so no import is added.
   */
  public static Pair<String, PsiElement> importAndShortenReference(String qName, PsiElement context, boolean withDefaultImports,
                                                                   boolean useOnlyImports) {
    return Pair.create(qName, null);
  }
}
