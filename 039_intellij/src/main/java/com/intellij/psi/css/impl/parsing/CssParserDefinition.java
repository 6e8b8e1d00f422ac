package com.intellij.psi.css.impl.parsing;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.css.impl.CssClassImpl;
import com.intellij.psi.css.impl.CssCustomMixinImpl;
import com.intellij.psi.css.impl.CssDeclarationImpl;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssFileImpl;
import com.intellij.psi.css.impl.CssIdSelectorImpl;
import com.intellij.psi.css.impl.CssSelectorImpl;
import com.intellij.psi.css.impl.CssTreeElementFactory;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The CSS language's parser definition: {@link CssLexer} tokens, {@link CssParser2} trees, and the elements of the
 * nodes (the stub-based declarations, selectors, classes, id selectors and mixins here, the other CSS nodes by
 * {@link CssTreeElementFactory}).
 */
public class CssParserDefinition implements ParserDefinition {
  /** The CSS file's node type: its tree's class and id selectors have stubs, which the class and id indexes read. */
  public static final IFileElementType CSS_FILE = new IStubFileElementType<>("CSS_FILE", CSSLanguage.INSTANCE) {
    @Override
    public StubBuilder getBuilder() {
      return new DefaultStubBuilder();
    }
  };

  private static final TokenSet WHITE_SPACES = TokenSet.create(CssElementTypes.CSS_WHITE_SPACE);

  /** The stub-based node types that no class here stands for (the factory makes none of them): plain tree elements. */
  private static final TokenSet WITHOUT_CLASS = TokenSet.create(
    CssElementTypes.CSS_STYLESHEET, CssElementTypes.CSS_RULESET_LIST, CssElementTypes.CSS_RULESET, CssElementTypes.CSS_SELECTOR_LIST,
    CssElementTypes.CSS_SIMPLE_SELECTOR, CssElementTypes.CSS_ATTRIBUTE, CssElementTypes.CSS_PSEUDO_CLASS,
    CssElementTypes.CSS_PSEUDO_ELEMENT, CssElementTypes.CSS_IMPORT, CssElementTypes.CSS_MEDIA);

  private CssTreeElementFactory myFactory;

  @Override
  public IFileElementType getFileNodeType() {
    return CSS_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new CssLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> new CssParser2().parse(root, builder);
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    return WHITE_SPACES;
  }

  @Override
  public TokenSet getCommentTokens() {
    return CssElementTypes.COMMENTS;
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(CssElementTypes.CSS_STRING_TOKEN);
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == CssElementTypes.CSS_DECLARATION) return new CssDeclarationImpl(node);
    if (type == CssElementTypes.CSS_SELECTOR) return new CssSelectorImpl(node);
    if (type == CssElementTypes.CSS_CLASS) return new CssClassImpl(node);
    if (type == CssElementTypes.CSS_ID_SELECTOR) return new CssIdSelectorImpl(node);
    if (type == CssElementTypes.CSS_CUSTOM_MIXIN) return new CssCustomMixinImpl(node);
    if (WITHOUT_CLASS.contains(type)) return new ASTWrapperPsiElement(node);
    if (myFactory == null) myFactory = new CssTreeElementFactory();
    CompositeElement composite = myFactory.createComposite(type);
    composite.setTreePlace(node);
    return (PsiElement)composite;
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new CssFileImpl(viewProvider);
  }
}
