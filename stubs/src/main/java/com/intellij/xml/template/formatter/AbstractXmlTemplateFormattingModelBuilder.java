// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.template.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.DelegatingFormattingModelBuilder;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;

/** Formats a template whose data is markup: the stand-in has no markup formatter, so the template's own blocks make the model. */
public abstract class AbstractXmlTemplateFormattingModelBuilder implements DelegatingFormattingModelBuilder {

  protected abstract boolean isTemplateFile(PsiFile file);

  public abstract boolean isOuterLanguageElement(PsiElement element);

  public abstract boolean isMarkupLanguageElement(PsiElement element);

  protected abstract Block createTemplateLanguageBlock(ASTNode node, CodeStyleSettings settings, XmlFormattingPolicy xmlFormattingPolicy,
                                                       Indent indent, Alignment alignment, Wrap wrap);

  @Override
  public FormattingModel createModel(PsiElement element, CodeStyleSettings settings) {
    PsiFile file = element.getContainingFile();
    // A file that isTemplateFile rejects gets a null root block here, whereas the platform's
    // builder still gives such a file a markup formatting model.
    Block root = isTemplateFile(file)
                 ? createTemplateLanguageBlock(file.getNode(), settings, new XmlFormattingPolicy(), Indent.getNoneIndent(), null, null)
                 : null;
    return FormattingModelProvider.createFormattingModelForPsiFile(file, root, settings);
  }
}
