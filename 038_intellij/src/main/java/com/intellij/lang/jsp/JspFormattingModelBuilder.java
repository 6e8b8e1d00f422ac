/*
 * Builds the formatting model for the file that contains a JSP element, choosing the root block by
 * the page's template data language. HTML and XHTML pages format the JSP PSI tree with a JspBlock
 * under JspFormattingPolicy. XML pages use the same block with a policy that leaves children of
 * the JSP XML root tag unindented. Any other language is handed to that language's registered
 * formatting builder, or becomes a read-only block if none exists.
 */
package com.intellij.lang.jsp;

import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingDocumentModel;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageFormatting;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jspx.JspFormattingPolicy;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.FormattingDocumentModelImpl;
import com.intellij.psi.formatter.xml.JspBlock;
import com.intellij.psi.formatter.xml.ReadOnlyBlock;
import com.intellij.psi.formatter.xml.XmlPolicy;
import com.intellij.psi.impl.source.SourceTreeToPsiMap;
import com.intellij.psi.impl.source.codeStyle.PsiBasedFormatterModelWithShiftIndentInside;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTag;
import com.intellij.psi.xml.XmlTag;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JspFormattingModelBuilder implements FormattingModelBuilder {
  private static final Logger LOG = Logger.getInstance("#com.intellij.lang.jsp.NewJspLanguage");

  @NotNull
  public FormattingModel createModel(final PsiElement element, final CodeStyleSettings settings){
    final PsiFile psiFile = element.getContainingFile();
    // One document model is shared by the root block's policy and the returned model.
    final FormattingDocumentModelImpl documentModel = FormattingDocumentModelImpl.createOn(psiFile);
    final Block rootBlock = createJspRoot(psiFile, settings, documentModel);
    return new PsiBasedFormatterModelWithShiftIndentInside(psiFile, rootBlock, documentModel);
  }

  private static Block createJspRoot(PsiElement element, CodeStyleSettings mySettings,
                                    final FormattingDocumentModel myDocumentModel) {
    PsiFile file = element.getContainingFile();
    final Language baseLanguage = JspPsiUtil.getJspFile(file).getViewProvider().getTemplateDataLanguage();
    if (baseLanguage == StdLanguages.HTML || baseLanguage == StdLanguages.XHTML) {
      final Set<Language> psiRoots = file.getViewProvider().getLanguages();
      // Both XML-like branches expect the view provider to expose exactly three languages before
      // taking the JSP PSI root.
      LOG.assertTrue(psiRoots.size() == 3);
      @SuppressWarnings({"ConstantConditions"})
      ASTNode rootNode = SourceTreeToPsiMap.psiElementToTree(file.getViewProvider().getPsi(NewJspLanguage.INSTANCE));
      return new JspBlock(rootNode, null, null, new JspFormattingPolicy(mySettings, myDocumentModel), null,
                                null);
    }
    else if (baseLanguage == StdLanguages.XML) {
      final Set<Language> psiRoots = file.getViewProvider().getLanguages();
      LOG.assertTrue(psiRoots.size() == 3);
      @SuppressWarnings({"ConstantConditions"})
      ASTNode rootNode = SourceTreeToPsiMap.psiElementToTree(file.getViewProvider().getPsi(NewJspLanguage.INSTANCE));
      return new JspBlock(rootNode, null, null, new XmlPolicyWithJspXmlTag(mySettings, myDocumentModel), null,
                          null);
    }
    else {
      FormattingModelBuilder builder = LanguageFormatting.INSTANCE.forLanguage(baseLanguage);
      if (builder != null) {
        // Only the delegated model's root block is kept; it is wrapped with this builder's own
        // document model in createModel.
        return builder.createModel(file.getViewProvider().getPsi(baseLanguage), mySettings).getRootBlock();
      }
      else {
        // No formatter exists for the template language, so the file's text is left unchanged.
        return new ReadOnlyBlock(file.getNode());
      }
    }
  }


  public static class XmlPolicyWithJspXmlTag extends XmlPolicy{
    public XmlPolicyWithJspXmlTag(CodeStyleSettings settings, FormattingDocumentModel documentModel) {
      super(settings, documentModel);
    }

    /**
     * Returns false only for a JspXmlRootTag parent, so its direct children are not indented;
     * every other tag keeps indentation.
     */
    public boolean indentChildrenOf(final XmlTag parentTag){
      return !(parentTag instanceof JspXmlRootTag);
    }
  }
}
