/*
 * Completes the value of the Produces, Consumes, ProduceMime and ConsumeMime annotations with the
 * mime types that RSUtils gathers for the project. The current literal value and the predefined
 * types are left out. Nothing stops other contributors from adding their own entries.
 */
package com.intellij.ws.rest.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.patterns.PsiJavaElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.rest.constants.RSConstants;
import com.intellij.ws.rest.utils.RSUtils;

import org.jetbrains.annotations.NotNull;

public class RestCustomMimeCompletion extends CompletionContributor {
  /**
   * Matches a literal given as the "value" parameter of one of the four annotations named here by
   * full name. The completion pattern below targets the element whose parent is such a literal.
   */
  private final static PsiJavaElementPattern.Capture<PsiLiteralExpression> MIME_ANNO_VALUE =
    PsiJavaPatterns.literalExpression().insideAnnotationParam(PsiJavaPatterns.string().oneOf("javax.ws.rs.ProduceMime", "javax.ws.rs.Produces",
                                                             "javax.ws.rs.ConsumeMime", "javax.ws.rs.Consumes"), "value");

  public RestCustomMimeCompletion() {
    extend(CompletionType.BASIC,
        PsiJavaPatterns.psiElement().withParent(MIME_ANNO_VALUE),
        new CompletionProvider<CompletionParameters>() {

          protected void addCompletions(@NotNull CompletionParameters parameters,
                                        @NotNull ProcessingContext context,
                                        @NotNull CompletionResultSet result) {
            PsiElement originalPosition = parameters.getOriginalPosition();
            if (originalPosition != null) {
              // The context of the original position must be the literal itself, otherwise nothing
              // is offered.
              PsiElement psiElement = originalPosition.getContext();
              if (psiElement instanceof PsiLiteralExpression) {
                final String[] mimes = RSUtils.getAllMimes(originalPosition.getProject());
                // offer only custom mime types, skipping the current value and the predefined ones
                for (String mime : mimes) {
                  // getValue returns an Object, so equals only matches when the literal holds the
                  // same string. For example, with "text/x-a" already typed, the entry "text/x-a"
                  // is skipped.
                  if (mime.equals(((PsiLiteralExpression)psiElement).getValue())) continue;
                  if (ArrayUtil.contains(mime, RSConstants.PREDEFINED_MIME_TYPES)) continue;
                  result.addElement(LookupElementBuilder.create(mime));
                }
              }
            }
          }
        });


  }

}
