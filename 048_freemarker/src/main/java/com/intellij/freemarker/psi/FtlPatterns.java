/*
 * Builds an element pattern that matches FreeMarker macro calls whose directive name equals a
 * given name exactly.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlPatterns extends StandardPatterns {

  public static ElementPattern<FtlMacro> ftlMacroCall(@NotNull final String qname) {
    return new PsiElementPattern.Capture<FtlMacro>(FtlMacro.class) {
      @Override
      public boolean accepts(@Nullable Object o, ProcessingContext context) {
        // Any other object, including null, is rejected; the comparison is case-sensitive.
        return o instanceof FtlMacro && qname.equals(((FtlMacro)o).getDirectiveName());
      }
    };
  }
}
