/*
 * Picks the JavaInJspProvider that supplies Java-in-JSP support. It takes the first extension
 * registered under the javaInJspProvider extension point, or a built-in fallback when none is
 * registered. The fallback answers every request with inert results: plain-text language, an empty
 * lexer, no highlights, no charset, no references and no quote handling. JSP files still get a
 * BaseJspFileImpl and a JSP manager from the fallback.
 */
package com.intellij.lang.jsp;

import com.intellij.codeInsight.editorActions.JavaInJspQuoteHandler;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.ide.highlighter.JavaInJspHighlighter;
import com.intellij.lang.Language;
import com.intellij.lexer.EmptyLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.BaseJspFileImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspCommentImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTagImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValue;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.xml.XmlNSDescriptor;

import java.nio.charset.Charset;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspWithOtherWorldIntegrationService {
  /**
   * Single shared fallback, created once with the class and returned whenever the extension point
   * has no registrations.
   */
  private static final JavaInJspProvider ourDefaultProvider = new DummyJavaInJspProvider();
  private static final ExtensionPointName<JavaInJspProvider> EP_NAME = ExtensionPointName.create("com.intellij.jsp.javaInJspProvider");

  /**
   * Extensions are read again on each call, so the choice follows the current registrations; with
   * two providers registered, providers[0] wins and the other is ignored.
   */
  public static JavaInJspProvider getInstance() {
    final JavaInJspProvider[] providers = EP_NAME.getExtensions();
    if (providers.length > 0) {
      return providers[0];
    }
    return ourDefaultProvider;
  }

  /**
   * With no extension registered this yields PlainTextLanguage.INSTANCE from the fallback.
   */
  public static Language getJavaLanguage() {
    return getInstance().getJavaLanguage();
  }

  /**
   * Fallback provider whose every method is a no-op or a neutral value, so JSP features keep
   * working without Java support.
   */
  private static class DummyJavaInJspProvider implements JavaInJspProvider {
    private final PlainTextLanguage myJavaLanguage = PlainTextLanguage.INSTANCE;

    /**
     * Null here means this provider determines no charset from the raw bytes.
     */
    @Override
    public String detectCharsetAsPerJspSpec(@NotNull final VirtualFile file, @NotNull final byte[] content, @NotNull Language language) {
      return null;
    }

    /**
     * Same neutral answer for the character-content variant: no charset is detected.
     */
    @Override
    public Charset detectCharsetAsPerJspSpec(@Nullable Project project, @Nullable VirtualFile file, @NotNull CharSequence content,
                                             @NotNull Language language) {
      return null;
    }

    /**
     * No token type counts as a Java structural brace, because no Java tokens are ever produced.
     */
    @Override
    public boolean isJavaStructuralBrace(IElementType type) {
      return false;
    }

    @Override
    @NotNull
    public JavaInJspHighlighter createJavaHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile) {
      // MySyntaxHighlighterBase is an inner class, so its lexer comes from this provider's
      // createJavaLexer.
      return new MySyntaxHighlighterBase();
    }

    @Override
    @NotNull
    public Lexer createJavaLexer() {
      // EmptyLexer stands in for a Java lexer, so no Java tokens come out of the fallback.
      return new EmptyLexer();
    }

    @Override
    @NotNull
    public PsiFile createJspFile(JspxFileViewProvider viewProvider) {
      return new BaseJspFileImpl(viewProvider);
    }

    /**
     * Intentionally empty: both maps are left exactly as passed in.
     */
    public void fillInNamespaces(final JspXmlRootTagImpl tag,
                                 final BidirectionalMap<String, String> namespacePrefixMap,
                                 final Map<String, CachedValue<XmlNSDescriptor>> namespaceMap) {
    }


    public PsiReference[] getReferencesFromJspComment(JspCommentImpl comment) {
      return PsiReference.EMPTY_ARRAY;
    }

    /**
     * The JSP manager still comes from BaseJspManager, so JSP handling itself does not depend on a
     * Java provider.
     */
    public IBaseJspManager getJspManagerInstance(Project project) {
      return BaseJspManager.getInstance(project);
    }

    public JspFileViewProviderImpl.PrefixesWithLanguage getLocalPrefixes(JspFileViewProviderImpl self, CharSequence contents) {
      // A new PrefixesWithLanguage is built on every call; the contents argument is not read.
      return new JspFileViewProviderImpl.PrefixesWithLanguage();
    }

    @NotNull
    @Override
    public Language getJavaLanguage() {
      return myJavaLanguage;
    }

    @NotNull
    @Override
    public JavaInJspQuoteHandler createJavaInJspQuoteHandler() {
      // The quote handler claims no token and reports no quotes or literals. Editor quote handling
      // for embedded Java therefore never fires with this provider.
      return new JavaInJspQuoteHandler() {
        @Override
        public boolean isMine(@NotNull IElementType type) {
          return false;
        }

        @NotNull
        @Override
        public TokenSet getConcatenatableStringTokenTypes() {
          return TokenSet.EMPTY;
        }

        @Override
        public String getStringConcatenationOperatorRepresentation() {
          // The only non-neutral value in the handler: concatenation is represented by "+".
          return "+";
        }

        @Override
        public TokenSet getStringTokenTypes() {
          return TokenSet.EMPTY;
        }

        @Override
        public boolean isAppropriateElementTypeForLiteral(@NotNull IElementType elementType) {
          return false;
        }

        @Override
        public boolean needParenthesesAroundConcatenation(PsiElement element) {
          return false;
        }

        @Override
        public boolean isClosingQuote(HighlighterIterator iterator, int offset) {
          return false;
        }

        @Override
        public boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
          return false;
        }

        @Override
        public boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset) {
          return false;
        }

        @Override
        public boolean isInsideLiteral(HighlighterIterator iterator) {
          return false;
        }
      };
    }

    @NotNull
    @Override
    public PsiFile createJavaFile(@NotNull JspxFileViewProvider provider) {
      // The "Java" file is a PsiFileBase in plain-text language, backed by the same view provider.
      return new PsiFileBase(provider, myJavaLanguage) {
        @NotNull
        @Override
        public FileType getFileType() {
          // The file type is whatever the plain-text language reports as its associated type.
          LanguageFileType associatedFileType = DummyJavaInJspProvider.this.myJavaLanguage.getAssociatedFileType();
          return associatedFileType;
        }
      };
    }

    /**
     * Highlighter with no token highlights; it claims no element type as its own.
     */
    private class MySyntaxHighlighterBase extends SyntaxHighlighterBase implements JavaInJspHighlighter {
      @NotNull
      public Lexer getHighlightingLexer() {
        // Each call builds a fresh EmptyLexer through the enclosing provider.
        return createJavaLexer();
      }

      @NotNull
      public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
        return TextAttributesKey.EMPTY_ARRAY;
      }

      @Override
      public boolean isMine(IElementType elementType) {
        return false;
      }
    }
  }
}
