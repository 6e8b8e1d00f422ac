/*
 * Template-data element type for JSP files. Template text is separated from the JSP fragments and
 * parsed in the Java holder-method tree language. TemplateDataElementType drives the work through
 * hooks overridden here. createBaseLexer supplies a JSP lexer bound to the view provider's
 * base-language file, createOuterLanguageElement wraps the fragments it cuts out, and
 * createTemplateFakeFileType gives a file type whose charset detection follows the JSP rules.
 */
package com.intellij.jsp.impl;

import com.intellij.lang.Language;
import com.intellij.lang.jsp.JspWithOtherWorldIntegrationService;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.jsp.jspXml.JspOuterLanguageElement;
import com.intellij.psi.impl.source.parsing.jsp.JspLexer;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.templateLanguages.OuterLanguageElementImpl;
import com.intellij.psi.templateLanguages.TemplateDataElementType;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.intellij.psi.tree.IElementType;

import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspTemplateType extends TemplateDataElementType {
  public JspTemplateType() {
    // JSP_TEMPLATE_DATA tokens form the template text; the other pieces become outer elements of
    // type JSP_FRAGMENT.
    super("JSP_TEMPLATE", JspxFileViewProvider.JAVA_HOLDER_METHOD_TREE_LANGUAGE, JspTokenType.JSP_TEMPLATE_DATA, JspTokenType.JSP_FRAGMENT);
  }

  protected JspLexer createBaseLexer(final TemplateLanguageFileViewProvider viewProvider) {
    JspLexer baseLexer = new JspLexer(true);
    // The cast requires the base-language PSI to be a BaseJspFile. The lexer gets its file before
    // it is returned, so it never runs without one.
    baseLexer.setFile((BaseJspFile)viewProvider.getPsi(viewProvider.getBaseLanguage()));
    return baseLexer;
  }

  protected OuterLanguageElementImpl createOuterLanguageElement(@NotNull CharSequence internedTokenText, @NotNull IElementType outerElementType) {
    return new JspOuterLanguageElement(outerElementType, internedTokenText);
  }

  /**
   * Both charset overrides pass the fake type's language to the JSP integration service, so
   * template content is decoded the same way as the JSP file.
   */
  protected LanguageFileType createTemplateFakeFileType(final Language language) {
    return new TemplateFileType(language) {
      @Override
      public String getCharset(@NotNull final VirtualFile file, @NotNull final byte[] content) {
        return JspWithOtherWorldIntegrationService.getInstance().detectCharsetAsPerJspSpec(file,content,getLanguage());
      }

      @Override
      public Charset extractCharsetFromFileContent(@Nullable Project project, @Nullable VirtualFile file, @NotNull CharSequence content) {
        return JspWithOtherWorldIntegrationService.getInstance().detectCharsetAsPerJspSpec(project,file,content,getLanguage());
      }
    };
  }
}
