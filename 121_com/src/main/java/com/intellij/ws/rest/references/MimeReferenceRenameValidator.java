/*
 * Lets a rename of a string literal inside a Produces or Consumes annotation parameter go through
 * only when the new text is a valid MIME type.
 */
package com.intellij.ws.rest.references;

import com.intellij.microservices.mime.MimeTypes;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenameInputValidator;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class MimeReferenceRenameValidator implements RenameInputValidator {
  @NotNull
  @Override
  public ElementPattern<? extends PsiElement> getPattern() {
    return PsiJavaPatterns.psiLiteral().insideAnnotationParam(StandardPatterns.string().oneOf("javax.ws.rs.Produces", "javax.ws.rs.Consumes"));
  }

  @Override
  public boolean isInputValid(@NotNull String newName, @NotNull PsiElement element, @NotNull ProcessingContext context) {
    // matches() requires the whole new name to fit the pattern, not just a prefix, so a value with
    // trailing text is rejected.
    return MimeTypes.MIME_PATTERN.matcher(newName).matches();
  }
}
