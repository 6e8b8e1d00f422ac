/*
 * Supplies the shared parsing and PSI-creation behaviour for SQL dialects. Files become either an
 * injected code fragment tied to its host or a plain SQL file. Composite nodes go through a lazily
 * built element factory that each subclass provides, and comment leaves get a dialect-aware
 * comment class. The generic Sql subclass hands element creation to the parser definition
 * registered for the file's actual dialect, falling back to the default dialect. Its lexer and
 * parser methods throw, so it cannot parse text itself.
 */
package com.intellij.sql.dialects.base;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.FileASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.formatter.SqlSpacing;
import com.intellij.sql.psi.SqlCodeFragmentImpl;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.parser.SqlParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlParserDefinitionBase extends SqlParserDefinition {
  /**
   * Volatile so that a factory built on one thread is fully visible to others; two threads may
   * each build one on first access.
   */
  private volatile SqlElementFactory myElementFactory;

  protected abstract SqlElementFactory createElementFactory();

  @NotNull
  public final SqlElementFactory getElementFactory() {
    // Reading the field once into a local keeps the null check and the returned value consistent
    // even if another thread writes the field in between.
    SqlElementFactory factory = myElementFactory;
    if (factory == null) {
      myElementFactory = factory = createElementFactory();
    }
    return factory;
  }

  @Override
  @NotNull
  public TokenSet getWhitespaceTokens() {
    return SqlTokens.WS_TOKENS;
  }

  @Override
  @NotNull
  public TokenSet getCommentTokens() {
    return SqlTokens.COMMENT_TOKENS;
  }

  @Override
  @NotNull
  public TokenSet getStringLiteralElements() {
    return SqlTokens.STRING_TOKENS;
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    // The host is looked up for this view provider; a code fragment is made only when the host
    // also carries an injected fragment type, otherwise a normal SQL file is returned.
    PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(viewProvider.getManager().getProject()).getInjectionHost(viewProvider);

    IElementType fragmentType = null;
    if (host != null) {
      fragmentType = InjectedLanguageUtil.INJECTED_FRAGMENT_TYPE.get(host);
    }
    if (fragmentType != null) {
      SqlCodeFragmentImpl fragment = new SqlCodeFragmentImpl(viewProvider, (SqlLanguageDialect)getFileNodeType().getLanguage(),
                                                             fragmentType, null);
      // Links the fragment to the injection host as its PSI context.
      fragment.setContext(host);

      return fragment;
    }

    return new SqlFileImpl(viewProvider);
  }


  @Override
  public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
    // With a missing neighbour there is nothing to check, so spacing is left optional.
    if (left == null || right == null) {
      return SpaceRequirements.MAY;
    }

    IElementType t = left.getElementType();
    // A line comment or this delimiter runs to the end of its line, so the next token must start
    // on a new line or it would merge into it.
    if (SqlTokens.LINE_COMMENT_TOKENS.contains(t) || t == SqlTokens.ORAP_SLASH_DELIMITER_TOKEN) {
      return SpaceRequirements.MUST_LINE_BREAK;
    }
    // Every other pair of tokens is decided by the dialect-independent spacing rules.
    boolean mustHaveSpace = SqlSpacing.languageRequiresSpaceBetween(left, right);
    return mustHaveSpace ? SpaceRequirements.MUST : SpaceRequirements.MAY;
  }

  @Override
  @NotNull
  public final PsiElement createElement(ASTNode node) {
    return getElementFactory().createCompositeElement(node);
  }

  public final <T extends PsiElement> T createElement(StubElement<T> stub) {
    return getElementFactory().createCompositeElement(stub);
  }

  @Override
  @Nullable
  public LazyParseableElement createLazy(@NotNull ILazyParseableElementType type, CharSequence text) {
    // Returning null means this definition builds no custom lazy elements.
    return null;
  }

  @Override
  @Nullable
  public CompositeElement createComposite(@NotNull IElementType type) {
    return getElementFactory().createElementNode(type);
  }

  @Override
  @Nullable
  public LeafElement createLeaf(@NotNull IElementType type, @NotNull CharSequence text) {
    // Only comment tokens get a custom leaf; null for all other types leaves leaf creation to the
    // platform.
    if (getCommentTokens().contains(type)) {
      return new SqlCommentImpl(type, text);
    }
    else {
      return null;
    }
  }

  @NotNull
  private static PsiElement createCompositeElementImpl(ASTNode node) {
    ASTNode newNode = node;
    ASTNode fileElement = node;

    // walk up to the root of the tree
    while (newNode.getTreeParent() != null) {
      newNode = newNode.getTreeParent();
      fileElement = newNode;
    }

    // For tree elements the file element is taken from TreeUtil using the original node instead of
    // the climbed root.
    if (fileElement instanceof TreeElement) fileElement = TreeUtil.getFileElement((TreeElement)node);

    // A subtree not rooted in a file has no dialect to consult, so it gets a generic wrapper.
    if (!(fileElement instanceof FileASTNode)) return new ASTWrapperPsiElement(node);
    Language language = getLanguage(fileElement);

    // A non-dialect language, such as the base SQL language of SQL_FILE, is replaced by the
    // default dialect so that a dialect-specific definition is found.
    if (!(language instanceof SqlLanguageDialect)) {
      language = SqlDialectMappings.getDefaultSqlDialect();
    }

    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition != null) {
      return definition.createElement(node);
    }
    else {
      // Logs the missing definition and still returns a usable wrapper instead of failing.
      SqlDialectImplUtil.LOG.error("required parser definition not found for: " + language.getDisplayName() + ", nodeType: " + node.getElementType() +
                ", fileType: " + fileElement.getElementType());
      return new ASTWrapperPsiElement(node);
    }
  }

  @NotNull
  private static Language getLanguage(@NotNull final ASTNode e) {
    PsiElement psiElement = e.getPsi();
    // A DummyHolder reports its own language directly.
    if (psiElement instanceof DummyHolder) {
      return psiElement.getLanguage();
    }

    FileViewProvider provider = psiElement.getContainingFile().getViewProvider();
    // In template files the SQL is the template data language, so that language picks the dialect
    // rather than the file's element type.
    if (provider instanceof TemplateLanguageFileViewProvider) {
      return ((TemplateLanguageFileViewProvider)provider).getTemplateDataLanguage();
    }
    else {
      return e.getElementType().getLanguage();
    }
  }

  public static class Sql extends SqlParserDefinitionBase {
    /**
     * Bound to the base SQL language, so its nodes are routed to a concrete dialect by the factory
     * below.
     */
    private static final IFileElementType SQL_FILE = new SqlFileElementType("SQL_FILE", SqlLanguage.INSTANCE);

    @Override
    protected SqlElementFactory createElementFactory() {
      return new SqlElementFactory() {
        @Override
        public PsiElement createCompositeElement(ASTNode node) {
          // Delegates so that the PSI class comes from the node's real dialect, not from this
          // generic definition.
          return createCompositeElementImpl(node);
        }
      };
    }

    @Override
    public IFileElementType getFileNodeType() {
      return SQL_FILE;
    }

    @NotNull
    @Override
    public Lexer createLexer(Project project) {
      // This generic definition only creates elements; lexing and parsing must go through a
      // dialect's own definition.
      throw new UnsupportedOperationException("Should not be called directly");
    }

    @Override
    public PsiParser createParser(Project project) {
      throw new UnsupportedOperationException("Should not be called directly");
    }
  }

  private static class SqlCommentImpl extends PsiCommentImpl {
    SqlCommentImpl(@NotNull IElementType elementType, @NotNull CharSequence buffer) {
      super(elementType, buffer);
    }

    @Override
    @NotNull
    public Language getLanguage() {
      // Reports the dialect resolved for the comment instead of the language of its element type.
      return SqlImplUtil.getSqlDialectSafe(this);
    }
  }
}
