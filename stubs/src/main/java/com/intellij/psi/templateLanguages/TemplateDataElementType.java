// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;

public class TemplateDataElementType extends ILazyParseableElementType {
  private final IElementType myTemplateElementType;
  private final IElementType myOuterElementType;

  public TemplateDataElementType(String debugName, Language language, IElementType templateElementType, IElementType outerElementType) {
    super(debugName, language);
    myTemplateElementType = templateElementType;
    myOuterElementType = outerElementType;
  }

  public IElementType getTemplateElementType() {
    return myTemplateElementType;
  }

  public IElementType getOuterElementType() {
    return myOuterElementType;
  }

  /**
   * Gives null in this stub, unlike the platform, which makes the lexer of the view provider's
   * base language from that language's parser definition.
   */
  protected Lexer createBaseLexer(TemplateLanguageFileViewProvider viewProvider) {
    return null;
  }

  protected OuterLanguageElementImpl createOuterLanguageElement(CharSequence internedTokenText, IElementType outerElementType) {
    return new OuterLanguageElementImpl(outerElementType, internedTokenText);
  }

  protected LanguageFileType createTemplateFakeFileType(Language language) {
    return new TemplateFileType(language);
  }

  protected static class TemplateFileType extends LanguageFileType {
    protected TemplateFileType(Language language) {
      super(language);
    }

    public String getCharset(com.intellij.openapi.vfs.VirtualFile file, byte[] content) {
      return null;
    }

    public java.nio.charset.Charset extractCharsetFromFileContent(com.intellij.openapi.project.Project project,
                                                                  com.intellij.openapi.vfs.VirtualFile file, CharSequence content) {
      return null;
    }
  }

  /** A lazily parsed type that can stand inside a template's data. */
  public interface TemplateAwareElementType {
    default com.intellij.psi.impl.source.tree.TreeElement createTreeElement(CharSequence text) {
      return null;
    }
  }

  /** Parses the chameleon's text with its outer (template) ranges taken out; no template ranges stand in it here. */
  public static com.intellij.lang.ASTNode parseWithOuterAndRemoveRangesApplied(com.intellij.lang.ASTNode chameleon, Language language,
                                                                              java.util.function.Function<CharSequence, com.intellij.lang.ASTNode> parser) {
    return parser.apply(chameleon.getChars());
  }
}
