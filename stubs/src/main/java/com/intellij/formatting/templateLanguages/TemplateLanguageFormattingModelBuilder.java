// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting.templateLanguages;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.DelegatingFormattingModelBuilder;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import java.util.List;

/** Formats a template file by its template language's blocks, from the file's root down (no data-language formatter here). */
public abstract class TemplateLanguageFormattingModelBuilder implements DelegatingFormattingModelBuilder {

  public abstract TemplateLanguageBlock createTemplateLanguageBlock(ASTNode node, Wrap wrap, Alignment alignment,
                                                                    List<DataLanguageBlockWrapper> foreignChildren,
                                                                    CodeStyleSettings codeStyleSettings);

  @Override
  public FormattingModel createModel(PsiElement element, CodeStyleSettings settings) {
    PsiFile file = element.getContainingFile();
    return FormattingModelProvider.createFormattingModelForPsiFile(
      file, createTemplateLanguageBlock(file.getNode(), null, null, null, settings), settings);
  }
}
