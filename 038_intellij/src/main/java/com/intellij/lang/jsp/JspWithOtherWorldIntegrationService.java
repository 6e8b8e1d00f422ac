/*
 * Chooses which Java-in-JSP provider answers the JSP code's Java questions. getInstance returns
 * the first extension registered under the javaInJspProvider extension point, or a built-in
 * fallback when none is registered. getJavaLanguage and other callers route each Java query
 * through whichever provider is chosen at the moment of the call. The fallback treats Java as
 * plain text and answers most queries with a neutral value: no charset, no Java braces, an empty
 * lexer, and a quote handler and highlighter that claim no tokens.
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
   * A single fallback instance is created once and shared. It is returned whenever the extension
   * point has no entries.
   */
  private static final JavaInJspProvider ourDefaultProvider = new DummyJavaInJspProvider();

  /**
   * Extensions are read again on every call, so a provider registered later takes effect on the
   * next call. When several providers are registered, only the first one in extension order is
   * used.
   */
  public static JavaInJspProvider getInstance() {
    JavaInJspProvider[] valuesToProvide = EP_NAME.getExtensions();
    if (valuesToProvide.length > 0) {
      return valuesToProvide[0];
    }
    return ourDefaultProvider;
  }

  /**
   * For example, with no provider installed this returns PlainTextLanguage.INSTANCE. Callers that
   * compare languages by identity will then match plain text.
   */
  public static Language getJavaLanguage() {
    return getInstance().getJavaLanguage();
  }

  private static final ExtensionPointName<JavaInJspProvider> EP_NAME = ExtensionPointName.create("com.intellij.jsp.javaInJspProvider");

  // Fallback used when no Java-in-JSP support is installed: Java is treated as plain text.
  private static class DummyJavaInJspProvider implements JavaInJspProvider {

    @Override
    public String detectCharsetAsPerJspSpec(@NotNull final VirtualFile file,
                                            @NotNull final byte[] content,
                                            @NotNull final Language language) {
      // Both charset overloads return null, so the fallback never detects a charset from JSP
      // content.
      return null;
    }

    @Override
    public Charset detectCharsetAsPerJspSpec(@Nullable Project project, @Nullable VirtualFile virtualFile, @NotNull CharSequence content, @NotNull Language language) {
      return null;
    }

    @Override
    public boolean isJavaStructuralBrace(IElementType type) {
      // No token counts as a Java brace, because the fallback's lexer produces no Java tokens.
      return false;
    }

    @NotNull
    @Override
    public JavaInJspHighlighter createJavaHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile) {
      // Each call builds a new highlighter that lexes with createJavaLexer and gives every token
      // an empty set of attributes.
      return new MySyntaxHighlighterBase();
    }

    @NotNull
    @Override
    public Lexer createJavaLexer() {
      return new EmptyLexer();
    }

    @NotNull
    @Override
    public PsiFile createJspFile(JspxFileViewProvider viewProvider) {
      // A real JSP file is still created, so JSP structure is built even without Java support.
      return new BaseJspFileImpl(viewProvider);
    }

    /**
     * Leaves both maps untouched, so the fallback contributes no namespaces.
     */
    @Override
    public void fillInNamespaces(JspXmlRootTagImpl root,
                                 BidirectionalMap<String, String> namespaceToLocationMap,
                                 Map<String, CachedValue<XmlNSDescriptor>> namespaceDescriptors) {
    }

    @Override
    public PsiReference[] getReferencesFromJspComment(JspCommentImpl comment) {
      return PsiReference.EMPTY_ARRAY;
    }

    @Override
    public IBaseJspManager getJspManagerInstance(Project project) {
      // Returns the shared base manager for the project rather than a stub.
      return BaseJspManager.getInstance(project);
    }

    @Override
    public JspFileViewProviderImpl.PrefixesWithLanguage getLocalPrefixes(JspFileViewProviderImpl jspFileViewProvider, CharSequence contents) {
      // Returns a freshly constructed PrefixesWithLanguage whatever the contents.
      return new JspFileViewProviderImpl.PrefixesWithLanguage();
    }

    /**
     * The same instance backs getJavaLanguage and createJavaFile. Identity checks against
     * getJavaLanguage therefore match files made here.
     */
    private final PlainTextLanguage myJavaLanguage = PlainTextLanguage.INSTANCE;

    @NotNull
    @Override
    public Language getJavaLanguage() {
      return myJavaLanguage;
    }

    @NotNull
    @Override
    public JavaInJspQuoteHandler createJavaInJspQuoteHandler() {
      // Every predicate here returns false and both token sets are empty, so Java quote handling
      // never applies. The concatenation operator "+" is the only concrete answer.
      return new JavaInJspQuoteHandler() {
        @Override
        public boolean isMine(@NotNull IElementType token) {
          return false;
        }

        @Override
        public TokenSet getConcatenatableStringTokenTypes() {
          return TokenSet.EMPTY;
        }

        @Override
        public String getStringConcatenationOperatorRepresentation() {
          return "+";
        }

        @Override
        public TokenSet getStringTokenTypes() {
          return TokenSet.EMPTY;
        }

        @Override
        public boolean isAppropriateElementTypeForLiteral(@NotNull IElementType token) {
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
    public PsiFile createJavaFile(@NotNull JspxFileViewProvider viewProvider) {
      // The Java tree is a plain PSI file in the plain-text language. It reports that language's
      // associated file type.
      return new PsiFileBase(viewProvider, myJavaLanguage) {
        @Override
        @NotNull
        public FileType getFileType() {
          return myJavaLanguage.getAssociatedFileType();
        }
      };
    }

    /**
     * One zero-length array is shared and returned for every token, so no new array is allocated
     * per lookup.
     */
    private static final TextAttributesKey[] ourEmptyAttributesKey = new TextAttributesKey[0];

    /**
     * The class is non-static so getHighlightingLexer can call the enclosing provider's
     * createJavaLexer.
     */
    private class MySyntaxHighlighterBase extends SyntaxHighlighterBase implements JavaInJspHighlighter {
      @NotNull
      @Override
      public Lexer getHighlightingLexer() {
        return createJavaLexer();
      }

      @NotNull
      @Override
      public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
        return ourEmptyAttributesKey;
      }

      @Override
      public boolean isMine(IElementType token) {
        return false;
      }
    }
  }
}
