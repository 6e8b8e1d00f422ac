/*
 * Implements the lazily parsed, reparseable element type for JavaScript block statements. A block
 * starts as unparsed text. When its contents are needed, doParseContents picks the context element
 * and the language, finds any enclosing embedded lazy-parseable element, and runs the text through
 * TemplateDataElementType's range handling into doParseCharSequence. That method builds a
 * PsiBuilder and runs the statement parser over the block body. isReparseable lets an edited block
 * be reparsed on its own only when its new text keeps braces balanced.
 */
package com.intellij.lang.javascript.types;

import com.intellij.embedding.EmbeddedLazyParseableElementType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.PsiBuilderUtil;
import com.intellij.lang.javascript.JSLanguageUtil;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.parsing.JavaScriptParser;
import com.intellij.lang.javascript.parsing.StatementParser;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.impl.JSBlockStatementImpl;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.templateLanguages.TemplateDataElementType;
import com.intellij.psi.text.BlockSupport;
import com.intellij.psi.tree.IReparseableElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSBlockStatementElementType
  extends IReparseableElementType implements TemplateDataElementType.TemplateAwareElementType {

  public JSBlockStatementElementType() {
    super("BLOCK_STATEMENT", JavascriptLanguage.INSTANCE, true);
  }

  @Override
  public boolean isReparseable(@NotNull final ASTNode currentNode,
                               @NotNull CharSequence newText,
                               @NotNull final Language fileLanguage,
                               @NotNull Project project) {
    // Lexes the new text with the file language's lexer, not a fixed JavaScript one, and allows
    // reparsing this block by itself only if braces stay balanced.
    final ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(fileLanguage);
    return PsiBuilderUtil.hasProperBraceBalance(newText, parserDefinition.createLexer(project), JSTokenTypes.LBRACE, JSTokenTypes.RBRACE);
  }

  @NotNull
  @Override
  public TreeElement createTreeElement(@NotNull CharSequence text) {
    // Both factory methods create the block from its raw text, which stays unparsed until
    // doParseContents runs.
    return new JSBlockStatementImpl(text);
  }


  @Nullable
  @Override
  public ASTNode createNode(CharSequence text) {
    return new JSBlockStatementImpl(text);
  }

  @Override
  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
    // During an incremental reparse the chameleon carries the old tree; the old tree's parent then
    // replaces psi as the parsing context.
    ASTNode oldTree = Pair.getFirst(chameleon.getUserData(BlockSupport.TREE_TO_BE_REPARSED));
    if (oldTree instanceof PsiElement) {
      PsiElement oldParent = ((PsiElement)oldTree).getParent();
      if (oldParent != null) psi = oldParent;
    }
    final PsiElement context = psi;

    // The parser language comes from the context element, not from the JavascriptLanguage this
    // type is registered with.
    Language language = JSLanguageUtil.getLanguageForParser(context);
    // nearest enclosing embedded lazy-parseable element, if any
    ASTNode currentParent = chameleon;
    // Starts at the chameleon itself; reaching null means there is no such ancestor, which leaves
    // embeddedContentParent null.
    while(currentParent != null && !(currentParent.getElementType() instanceof EmbeddedLazyParseableElementType)) {
      currentParent = currentParent.getTreeParent();
    }
    final ASTNode embeddedContentParent = currentParent;

    // TemplateDataElementType applies outer and removed ranges around this parse, and the lambda
    // parses only the characters it is handed.
    final ASTNode root = TemplateDataElementType.parseWithOuterAndRemoveRangesApplied(chameleon, language, charsToParse -> {
      return doParseCharSequence(chameleon, charsToParse, language, context, embeddedContentParent);
    });
    // The root is the wrapper node built in doParseCharSequence; returning its first child hands
    // its children to the chameleon instead of nesting a second block node.
    return root.getFirstChildNode();
  }

  @NotNull
  private ASTNode doParseCharSequence(@NotNull ASTNode chameleon,
                                      @NotNull CharSequence chars,
                                      @NotNull Language language,
                                      @NotNull PsiElement psi,
                                      @Nullable ASTNode embeddedContentParent) {
    final Project project = psi.getProject();
    PsiBuilder builder = null;

    // An embedded ancestor may supply its own lexer and builder; with no such ancestor, or no
    // lexer from it, a default builder over the same characters is used.
    if (embeddedContentParent != null) {
      EmbeddedLazyParseableElementType elementType = (EmbeddedLazyParseableElementType)embeddedContentParent.getElementType();
      Lexer lexer = elementType.createLexer(chameleon, project, language);

      if (lexer != null) {
        builder = elementType.getBuilder(
          chameleon, project, LanguageParserDefinitions.INSTANCE.forLanguage(language), lexer, chars
        );
      }
    }

    if (builder == null) {
      builder = PsiBuilderFactory.getInstance().createBuilder(project, chameleon, null, language, chars);
    }

    final JavaScriptParser<?, ?, ?, ?> jsParser = JSLanguageUtil.createJSParser(language, builder);
    // Feeds data from the context element into the builder, which has to happen before parsing
    // starts.
    jsParser.fillBuilderDataFromContext(psi);
    // Only a block whose context is the function itself is parsed as a function body; nested
    // blocks inside it use plain block rules.
    boolean isFunctionContext = psi instanceof JSFunction;
    final PsiBuilder.Marker root = builder.mark();
    StatementParser.BlockType type = isFunctionContext ? StatementParser.BlockType.FUNCTION_BODY : StatementParser.BlockType.BLOCK;
    // Parses the block body with the chosen rules; the marker opened just before wraps everything
    // it produces.
    jsParser.getStatementParser().parseBlockBodyDeeply(type);
    // Closing the marker with this type makes the built tree's root a block statement node, which
    // doParseContents then unwraps.
    root.done(this);
    return builder.getTreeBuilt();
  }

  @Override
  public boolean reuseCollapsedTokens() {
    return true;
  }
}
