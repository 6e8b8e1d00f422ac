/*
 * Adds basic completion of template names inside Thymeleaf expressions injected into replace or
 * include attributes. A pattern first checks that the caret's file is a Thymeleaf file whose
 * injection host lies within such an attribute. The provider then lists the HTML files of the
 * context directory, plus the keyword this. Before completion starts, non-smart completion in
 * Thymeleaf files swaps in a custom dummy identifier.
 */
package com.intellij.thymeleaf.lang.support;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.thymeleaf.lang.ThymeleafPsiFile;
import com.intellij.thymeleaf.lang.psi.ThymeleafReference;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentName;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateName;
import com.intellij.thymeleaf.lang.psi.impl.ThymeleafTemplateNameReferenceImpl;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafCompletionContributor extends CompletionContributor {
  public void beforeCompletion(@NotNull CompletionInitializationContext context) {
    // Smart completion returns here, so neither the default initialization nor the dummy
    // identifier below is applied.
    if (context.getCompletionType() == CompletionType.SMART) return; 
    super.beforeCompletion(context);
    PsiFile file = context.getFile();
    if (file instanceof ThymeleafPsiFile) {
      // This text is inserted at the caret in the file copy that completion parses.
      context.setDummyIdentifier("IntellijIdeaRulezzz");
    }
  }

  public ThymeleafCompletionContributor() {

    PsiElementPattern.Capture<PsiElement> psiElementCapture = PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("ThymeleafTemplateName") {
      public boolean accepts(@NotNull PsiElement psiElement,ProcessingContext context) {
        final PsiFile containingFile = psiElement.getContainingFile();
        if (containingFile instanceof ThymeleafPsiFile) {
          // For an injected Thymeleaf file the context is the host element, and the XmlAttribute
          // enclosing that element decides the match.
          PsiElement contextElement = containingFile.getContext();
          if (contextElement != null) {
            XmlAttribute contextAttribute = PsiTreeUtil.getParentOfType(contextElement, XmlAttribute.class);
            if (contextAttribute != null) {
              String localName = contextAttribute.getLocalName();
              // The local name drops any namespace prefix, so th:replace and th:include both
              // match.
              return "replace".equals(localName)||"include".equals(localName);
            }
          }
        }
        return false;
      }
    });

    extend(CompletionType.BASIC, psiElementCapture, new CompletionProvider<CompletionParameters>() {
      protected void addCompletions(@NotNull CompletionParameters parameters,@NotNull ProcessingContext context,@NotNull CompletionResultSet result) {
        PsiElement originalPosition = parameters.getOriginalPosition();
        // A null original position is let through; otherwise completion runs only when the
        // original element sits directly under a template name.
        if (originalPosition != null && !(originalPosition.getParent() instanceof ThymesTemplateName)) {
          return;
        }

        // Inside a fragment name nothing is offered; only the template-name part gets suggestions.
        boolean isFragment = parameters.getPosition().getParent() instanceof ThymesTemplateFragmentName;
        if (!isFragment) {

          // If no directory can be found for the file, only this is offered.
          final PsiDirectory psiDirectory = ThymeleafTemplateNameReferenceImpl.getCurrentFileContextDirectory(parameters.getPosition().getContainingFile());
          if (psiDirectory != null) {
            final PsiFile[] files = psiDirectory.getFiles();
            for (PsiFile file : files) {
              if (file.getFileType() == HtmlFileType.INSTANCE) {
                // For example, layout.html is offered as layout, with the full file name shown as
                // grey type text.
                String name = FileUtil.getNameWithoutExtension(file.getName());
                LookupElementBuilder element = LookupElementBuilder.create(name).withIcon(file.getIcon(0)).bold().withTypeText(file.getName(), true);
                result.addElement(element);
              }
            }
          }
          result.addElement(LookupElementBuilder.create("this").bold());
        }
      }
    });
  }


  public void fillCompletionVariants(@NotNull CompletionParameters parameters,@NotNull CompletionResultSet result) {
    super.fillCompletionVariants(parameters, result);
  }

  /**
   * Returns the reference at offset only when the file is a Thymeleaf file and the reference is a
   * ThymeleafReference; otherwise returns null.
   */
  @Nullable
  public static ThymeleafReference findThymeleafReference(PsiFile file, int offset) {
    if (file instanceof ThymeleafPsiFile) {
      final PsiReference reference = file.findReferenceAt(offset);
      if (reference instanceof ThymeleafReference) {
        return (ThymeleafReference)reference;
      }
    }
    return null;
  }
}
