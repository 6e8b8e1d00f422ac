// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import java.util.LinkedHashSet;
import java.util.Set;

/** The import optimizers that the descriptors register under com.intellij.lang.importOptimizer for a file's language. */
public class LanguageImportStatements extends LanguageExtension<ImportOptimizer> {
  public static final LanguageImportStatements INSTANCE = new LanguageImportStatements();

  private LanguageImportStatements() {
    super("com.intellij.lang.importOptimizer");
  }

  public Set<ImportOptimizer> forFile(com.intellij.psi.PsiFile file) {
    Set<ImportOptimizer> result = new LinkedHashSet<>();
    ImportOptimizer optimizer = file == null ? null : forLanguage(file.getLanguage());
    if (optimizer != null) result.add(optimizer);
    return result;
  }
}
