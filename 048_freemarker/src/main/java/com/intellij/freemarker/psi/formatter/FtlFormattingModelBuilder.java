/*
 * Chooses how FreeMarker files are formatted from their template data language and forwards the
 * work to that builder. When the view provider is a FreeMarker one whose data language is a kind
 * of HTML, an XML template builder is used; it marks outer elements and template data/text as
 * markup, and it builds FtlWithHtmlBlock blocks. Any other file gets a generic template-language
 * builder that builds FtlBlock blocks around the foreign children. dontFormatMyModel(element)
 * applies the same useXmlModel test, so its answer always follows the builder that delegate
 * picked.
 */
package com.intellij.freemarker.psi.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.DelegatingFormattingModelBuilder;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.templateLanguages.DataLanguageBlockWrapper;
import com.intellij.formatting.templateLanguages.TemplateLanguageBlock;
import com.intellij.formatting.templateLanguages.TemplateLanguageFormattingModelBuilder;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileElementTypes;
import com.intellij.freemarker.psi.files.FtlFileViewProvider;
import com.intellij.lang.ASTNode;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.xml.template.formatter.AbstractXmlTemplateFormattingModelBuilder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFormattingModelBuilder implements DelegatingFormattingModelBuilder {
  @NotNull
  public FormattingModel createModel(final PsiElement element, final CodeStyleSettings settings) {
    // A fresh delegate builder is created for each call and is not cached.
    return delegate(element).createModel(element, settings);
  }

  private FormattingModelBuilder delegate(final PsiElement element) {
    if (useXmlModel(element)) {
      return new AbstractXmlTemplateFormattingModelBuilder() {
        protected boolean isTemplateFile(final PsiFile file) {
          return file instanceof FtlFile;
        }

        // Outer elements are the regions of the file that lie outside the template's own language
        // and are handled by the markup side.
        public boolean isOuterLanguageElement(final PsiElement element) {
          return PsiUtilCore.getElementType(element) == FtlFileElementTypes.OUTER_ELEMENT_TYPE;
        }

        public boolean isMarkupLanguageElement(final PsiElement element) {
          IElementType elementType = PsiUtilCore.getElementType(element);
          // Both the file-level template data type and FreeMarker's TEMPLATE_TEXT count as markup,
          // so plain text inside directives is formatted as HTML.
          return elementType == FtlFileElementTypes.TEMPLATE_DATA ||
                 elementType == FtlElementTypes.TEMPLATE_TEXT;
        }

        @Override
        protected Block createTemplateLanguageBlock(ASTNode node, CodeStyleSettings settings, XmlFormattingPolicy xmlFormattingPolicy,
                                                    Indent indent, @Nullable Alignment alignment, @Nullable Wrap wrap) {
          return new FtlWithHtmlBlock(this, node, wrap, alignment, settings, xmlFormattingPolicy, indent);
        }
      };
    }
    return new TemplateLanguageFormattingModelBuilder() {
      public TemplateLanguageBlock createTemplateLanguageBlock(@NotNull final ASTNode node,
                                                               @Nullable final Wrap wrap,
                                                               @Nullable final Alignment alignment,
                                                               @Nullable final List<DataLanguageBlockWrapper> foreignChildren,
                                                               @NotNull final CodeStyleSettings codeStyleSettings) {
        return new FtlBlock(this, codeStyleSettings, node, foreignChildren);
      }
    };
  }

  private static boolean useXmlModel(@NotNull final PsiElement element) {
    FileViewProvider viewProvider = element.getContainingFile().getViewProvider();
    // isKindOf also accepts languages derived from HTML; a view provider of any other class always
    // falls to the generic builder.
    return viewProvider instanceof FtlFileViewProvider &&
           ((FtlFileViewProvider)viewProvider).getTemplateDataLanguage().isKindOf(HTMLLanguage.INSTANCE);
  }

  /**
   * The no-argument variant is fixed at false, and the element-aware overload below gives the real
   * per-file answer.
   */
  public boolean dontFormatMyModel() {
    return false;
  }

  @Override
  public boolean dontFormatMyModel(@NotNull PsiElement element) {
    // Returns true exactly when the generic template builder is chosen and false for the HTML-kind
    // XML model; changing useXmlModel changes both answers together.
    return !useXmlModel(element);
  }
}
