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

  /** Imports the qualified type written at the element: the qualified name stays written, valid without an import (see above). */
  public static void doImport(PsiElement element, String qName, boolean forceImport) {
  }

  /**
   * Imports the qualified names at the element and gives the place to reformat: none is added, as the qualified names
   * stay written (see above), so there is nothing to reformat (null).
   */
  public static com.intellij.lang.javascript.refactoring.FormatFixer insertImportStatements(PsiElement context,
                                                                                            java.util.Collection<String> qNames) {
    return null;
  }
}
