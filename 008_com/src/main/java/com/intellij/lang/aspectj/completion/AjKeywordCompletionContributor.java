/*
 * Offers AspectJ keywords in basic code completion inside AspectJ files. Three PSI patterns
 * classify the identifier at the caret. One is a word the parser wrapped in an error element
 * directly under the file or its import list. Another is a word parsed as a type name directly in
 * an aspect body. The last is a word in an error element in an aspect right after the leaf
 * "declare". The constructor pairs each pattern with a provider that adds a fixed list of keywords
 * as bold lookup items.
 */
package com.intellij.lang.aspectj.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiTypeElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PlatformPatterns.psiElement;
import static com.intellij.patterns.StandardPatterns.and;
import static com.intellij.patterns.StandardPatterns.or;

public class AjKeywordCompletionContributor extends CompletionContributor {

  /**
   * Every pattern below is combined with this one, so nothing fires outside an AspectJ file's PSI
   * tree.
   */
  private static final ElementPattern<? extends PsiElement> AJ = PlatformPatterns.psiElement().inside(PsiAspectJFile.class);
  /**
   * Superparent levels count upward from the identifier: 1 is the error element, 2 is the file or
   * the import list.
   */
  private static final ElementPattern<? extends PsiElement> AT_TOP_LEVEL =
    and(AJ, or(psiElement(PsiIdentifier.class).withParent(PsiErrorElement.class).withSuperParent(2, PsiAspectJFile.class),
                      psiElement(PsiIdentifier.class).withParent(PsiErrorElement.class).withSuperParent(2, PsiImportList.class)));
  /**
   * The chain is identifier, then reference, then type element, then aspect. This is how an
   * unfinished member in an aspect body parses.
   */
  private static final ElementPattern<? extends PsiElement> IN_ASPECT =
    and(AJ, psiElement(PsiIdentifier.class).withParent(PsiJavaCodeReferenceElement.class).withSuperParent(2, PsiTypeElement.class)
      .withSuperParent(3, PsiAspect.class));
  /**
   * afterLeaf checks the text of the previous leaf, so only the word right after "declare"
   * matches.
   */
  private static final ElementPattern<? extends PsiElement> IN_DECLARE =
    and(AJ, psiElement(PsiIdentifier.class).afterLeaf("declare").withParent(PsiErrorElement.class).withSuperParent(2, PsiAspect.class));

  public AjKeywordCompletionContributor() {
    extend(CompletionType.BASIC, AT_TOP_LEVEL, provider("privileged", "aspect"));
    // "declare" is offered here so that the next word typed after it matches IN_DECLARE.
    extend(CompletionType.BASIC, IN_ASPECT, provider("privileged", "aspect",  "declare"));
    extend(CompletionType.BASIC, IN_DECLARE, provider("parents", "warning", "error", "soft", "precedence", "@type", "@method", "@constructor", "@field"));
  }

  /**
   * The anonymous provider captures the varargs array. It ignores parameters and context and adds
   * each keyword in array order; an empty array adds nothing.
   */
  private static CompletionProvider<CompletionParameters> provider(@NotNull final String... keywords) {
    return new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters,
                                    @NotNull ProcessingContext context,
                                    @NotNull CompletionResultSet result) {
        for (String keyword : keywords) {
          result.addElement(LookupElementBuilder.create(keyword).bold());
        }
      }
    };
  }
}
