/*
 * Builds the IntelliJ formatter block tree for Go source, one block per AST node, with the
 * alignment, indent, wrap and spacing for each child. Sub-blocks are built lazily on first request
 * from the node's non-empty, non-whitespace children. Zero-width VoidBlocks are placed before or
 * after a child when the children alignment asks for one. Multi-line qualified calls and some
 * return statements are split into custom sub-blocks instead. getSpacing runs an ordered chain of
 * Go-specific rules and falls back to the context's spacing builder. The parent chain and an
 * expression depth passed down from each parent guide operator spacing in binary and slice
 * expressions.
 */
package com.selradex.formatter;

import com.selradex.GoParserDefinition;
import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.selradex.psi.GoAddExpr;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoBuiltinArgumentList;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCommCase;
import com.selradex.psi.GoConditionalExpr;
import com.selradex.psi.GoConversionExpr;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoElseStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoLabeledStatement;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoMulExpr;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.stubs.GoTokenSets;
import com.selradex.stubs.types.GoTypeStubElementType;
import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.GoTypes.*;

/**
 * Default block for formatting with correct alignment, spacing and indentation
 * Note that {@link #getParent()} method returns filtered (without empty or non-visual blocks) parent compared to real one
 */
class GoFormattingBlock extends UserDataHolderBase implements ASTBlock {
  /**
   * Used only in getSpacing, to report two adjacent child blocks that have no PSI.
   */
  private static final Logger LOG = Logger.getInstance(GoFormattingBlock.class);
  /**
   * Opening and closing brackets of every kind; indentIfNotBrace keeps these at the parent's level
   * while the rest of a block's content is indented.
   */
  private static final TokenSet BRACES_TOKEN_SET = TokenSet.create(LBRACE, RBRACE, LBRACK, RBRACK, LPAREN, RPAREN);
  /**
   * Keywords that open a type body or a switch clause; calcIndent gives them no indent so they
   * line up with their enclosing construct.
   */
  private static final TokenSet BLOCK_START_WORDS_TOKEN_SET = TokenSet.create(INTERFACE, STRUCT, CASE, SWITCH_START, DEFAULT);
  /**
   * Both argument-list kinds share the same child indent in calcIndent and getChildAttributes.
   */
  private static final TokenSet ARGUMENT_LIST_TOKEN_SET = TokenSet.create(ARGUMENT_LIST, BUILTIN_ARGUMENT_LIST);

  /**
   * Shared by every block in the tree; the child constructor copies it from the parent, so
   * settings, rules and the spacing builder are read from a single object.
   */
  @NotNull final GoFormattingContext myContext;
  /**
   * Null for the root; otherwise the block whose buildSubBlocks or split helpers created this one.
   */
  @Nullable private final GoFormattingBlock myParent;
  @NotNull private final PsiElement myPsi;

  @NotNull private final ASTNode myNode;
  @Nullable private final Alignment myAlignment;
  @Nullable private final Indent myIndent;
  @Nullable private final Wrap myWrap;
  /**
   * Alignment strategy applied to this block's children; read when building sub-blocks, when
   * choosing child alignment and when deciding on void blocks.
   */
  @Nullable private final GoChildrenAlignment myChildrenAlignment;
  /**
   * Expression nesting depth; slice colon spacing returns none() above depth 1, and it feeds the
   * binary-operator cutoff in getSpacing.
   */
  private final int myExprDepth;

  /**
   * Null until getSubBlocks first runs, then holds the cached list so the children are built only
   * once.
   */
  @Nullable private List<Block> mySubBlocks;

  GoFormattingBlock(@NotNull GoFormattingContext context,
                    @Nullable GoFormattingBlock parent,
                    @NotNull ASTNode node,
                    @Nullable Alignment alignment,
                    @Nullable Indent indent,
                    @Nullable Wrap wrap,
                    @Nullable GoChildrenAlignment childrenAlignment,
                    int exprDepth) {
    myContext = context;
    myParent = parent;
    myPsi = node.getPsi();
    myNode = node;
    myAlignment = alignment;
    myIndent = indent;
    myWrap = wrap;
    myChildrenAlignment = childrenAlignment;
    myExprDepth = exprDepth;
  }

  /**
   * Child constructor: takes the context from the parent and derives the expression depth from the
   * parent block and the child's PSI.
   */
  GoFormattingBlock(@NotNull GoFormattingBlock parent,
                    @NotNull ASTNode node,
                    @Nullable Alignment alignment,
                    @Nullable Indent indent,
                    @Nullable Wrap wrap,
                    @Nullable GoChildrenAlignment childrenAlignment) {
    this(parent.myContext, parent, node, alignment, indent, wrap, childrenAlignment,
         GoFormatterUtil.getChildExprDepth(parent, node.getPsi()));
  }

  @Nullable
  GoFormattingBlock getParent() {
    return myParent;
  }

  @NotNull
  private PsiElement getPsi() {
    return myPsi;
  }

  /**
   * Walks from this block up the parent chain, comparing PSI by identity; this block itself is
   * checked first, and null means no ancestor wraps the element.
   */
  @Nullable
  GoFormattingBlock findParentBlock(@NotNull PsiElement element) {
    for (GoFormattingBlock block = this; block != null; block = block.getParent()) {
      if (block.getPsi() == element) return block;
    }
    return null;
  }

  /**
   * Searches only the direct sub-blocks, building them if needed; void and other non-Go blocks are
   * skipped by the tryCast.
   */
  @Nullable
  GoFormattingBlock findChildBlock(@NotNull PsiElement childElement) {
    for (Block block : getSubBlocks()) {
      GoFormattingBlock goBlock = ObjectUtils.tryCast(block, GoFormattingBlock.class);
      if (goBlock != null && childElement == goBlock.getPsi()) {
        return goBlock;
      }
    }
    return null;
  }

  int getExprDepth() {
    return myExprDepth;
  }

  /**
   * Used for children of block-like nodes: a brace, bracket or paren stays at the parent's column,
   * and everything else is indented one level.
   */
  @NotNull
  private static Indent indentIfNotBrace(@NotNull ASTNode child) {
    Indent indent = BRACES_TOKEN_SET.contains(child.getElementType()) ? Indent.getNoneIndent() : Indent.getNormalIndent();
    assert indent != null;
    return indent;
  }

  /**
   * The package clause counts here but not in isNeedLineBreakAfterMultilineComment, so a one-line
   * comment before it gets one space rather than a forced line break.
   */
  private static boolean isTopLevelDeclaration(@NotNull PsiElement element) {
    return element instanceof GoPackageClause || element instanceof GoImportList || element instanceof GoTopLevelDeclaration;
  }

  private static boolean isNeedLineBreakAfterMultilineComment(@NotNull PsiElement element) {
    return element instanceof GoImportList || element instanceof GoTopLevelDeclaration;
  }

  private static Spacing lineBreak() {
    return lineBreak(true);
  }

  private static Spacing lineBreak(boolean keepLineBreaks) {
    return lineBreak(0, keepLineBreaks);
  }

  /**
   * Zero spaces and at least lineBreaks + 1 line feeds; with keepLineBreaks one existing blank
   * line may remain. For example lineBreak(1, true) asks for two line feeds, which is one blank
   * line.
   */
  private static Spacing lineBreak(int lineBreaks, boolean keepLineBreaks) {
    return Spacing.createSpacing(0, 0, lineBreaks + 1, keepLineBreaks, keepLineBreaks ? 1 : 0);
  }

  /**
   * No spaces and no kept line breaks, so the two blocks are joined on one line.
   */
  private static Spacing none() {
    return Spacing.createSpacing(0, 0, 0, false, 0);
  }

  /**
   * Exactly one space and no kept line breaks.
   */
  private static Spacing one() {
    return Spacing.createSpacing(1, 1, 0, false, 0);
  }

  @NotNull
  @Override
  public ASTNode getNode() {
    return myNode;
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    TextRange textRange = myNode.getTextRange();
    assert textRange != null;
    return textRange;
  }

  @Nullable
  @Override
  public Wrap getWrap() {
    return myWrap;
  }

  @Nullable
  @Override
  public Indent getIndent() {
    return myIndent;
  }

  @Nullable
  @Override
  public Alignment getAlignment() {
    return myAlignment;
  }

  @Override
  public boolean isIncomplete() {
    return false;
  }

  @Override
  public boolean isLeaf() {
    // Leaf status comes only from the AST, so a node whose children are all whitespace or empty
    // still counts as a non-leaf.
    return myNode.getFirstChildNode() == null;
  }

  @NotNull
  @Override
  public List<Block> getSubBlocks() {
    // Lazy build; a later change to the node is not reflected once the list is cached.
    if (mySubBlocks == null) {
      mySubBlocks = buildSubBlocks();
    }
    assert mySubBlocks != null;
    return mySubBlocks;
  }

  @NotNull
  private List<Block> buildSubBlocks() {
    List<Block> blocks = new ArrayList<>();
    PsiElement psi = myNode.getPsi();

    // The two split shapes return early and skip the alignment maps and wraps computed below.
    if (splitCallExpression(psi, blocks) || splitReturnStatement(psi, blocks)) return blocks;

    GoFormattingRules formattingRules = myContext.getFormattingRules();
    // The alignment maps are computed once per parent and then looked up for each child.
    Map<PsiElement, GoChildrenAlignment> childrenAlignmentMap = GoChildrenAlignment.buildChildrenAlignmentMap(psi,
                                                                                                              formattingRules,
                                                                                                              myChildrenAlignment);
    GoChildrenAlignment commentsAlignment = GoChildrenAlignment.buildCommentAlignment(this, psi, formattingRules,
                                                                                                              childrenAlignmentMap);
    Map<PsiElement, Wrap> childrenWrap = getChildrenWrap(psi);

    for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      IElementType childType = child.getElementType();
      // Zero-length nodes and whitespace never become blocks; an empty node would otherwise add a
      // zero-width block that takes part in spacing.
      if (child.getTextRange().getLength() == 0 || childType == TokenType.WHITE_SPACE) continue;
      PsiElement childPsi = child.getPsi();
      // Order matters: the void block at the child's start offset, then the child, then the void
      // block at its end offset, so each void block sits next to the child whose alignment it
      // carries.
      ContainerUtil.addIfNotNull(blocks, createVoidBlockBeforeChild(childPsi, commentsAlignment));
      Wrap childWrap = childrenWrap.get(childPsi);
      // The comment alignment is passed separately because getAlignment uses it only when the
      // child is a comment.
      blocks.add(buildSubBlock(child, childrenAlignmentMap.get(childPsi), commentsAlignment.getAlignment(childPsi), childWrap));
      ContainerUtil.addIfNotNull(blocks, createVoidBlockAfterChild(childPsi));
    }

    return blocks;
  }

  @NotNull
  private Map<PsiElement, Wrap> getChildrenWrap(@NotNull PsiElement parent) {
    Map<PsiElement, Wrap> result = new HashMap<>();
    CommonCodeStyleSettings settings = myContext.getCommonCodeStyleSettings();
    GoCodeStyleSettings goSettings = myContext.getGoCodeStyleSettings();
    if (parent instanceof GoArgumentList) {
      Wrap childWrap = Wrap.createWrap(settings.CALL_PARAMETERS_WRAP, true);
      for (PsiElement child : CollectionsKt.drop(GoPsiUtil.getArguments((GoArgumentList)parent), 1)) {
        result.put(child, childWrap);
      }
    } 
    else if (parent instanceof GoLiteralValue) {
      Wrap childWrap = Wrap.createWrap(goSettings.WRAP_COMP_LIT, true);
      for (GoElement child : CollectionsKt.drop(((GoLiteralValue)parent).getElementList(), 1)) {
        result.put(child, childWrap);
      }
    } 
    else if (parent instanceof GoParameters) {
      // A parameter list whose parent is a function result uses the result wrap setting; any other
      // parameter list uses the parameter wrap setting.
      Wrap childWrap = parent.getParent() instanceof GoResult
                       ? Wrap.createWrap(goSettings.WRAP_FUNC_RESULT, true)
                       : Wrap.createWrap(goSettings.WRAP_FUNC_PARAMS, true);
      for (GoParameterDeclaration child : CollectionsKt.drop(((GoParameters)parent).getParameterDeclarationList(), 1)) {
        result.put(child, childWrap);
      }
    }
    else if (GoFormatterUtil.isLongOneLineFunctionBlock(parent)) {
      for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        if (!(child instanceof LeafPsiElement) || child.getElementType() == RBRACE) {
          result.put(child.getPsi(), Wrap.createWrap(WrapType.ALWAYS, true));
        }
      }
    }
    return result;
  }

  /**
   * Splits a call into a qualifier block and an identifier-plus-arguments block when the callee is
   * a reference spanning several lines, its last line has no dot, the argument list is multi-line
   * and a qualifier exists. For example, callee text "a.\nb" has last line "\nb", so it can split,
   * while "a\n.b" cannot.
   */
  private boolean splitCallExpression(@NotNull PsiElement element, @NotNull List<Block> blocks) {
    GoCallExpr call = ObjectUtils.tryCast(element, GoCallExpr.class);
    if (call == null) return false;

    GoReferenceExpression expression = ObjectUtils.tryCast(call.getExpression(), GoReferenceExpression.class);
    // A non-reference callee yields text with no newline, so the method returns false before the
    // qualifier is read; this is what keeps expression non-null there.
    String text = expression != null ? expression.getText() : "";
    int lastLineStart = text.lastIndexOf("\n");
    if (lastLineStart < 0) return false;

    String lastLine = text.substring(lastLineStart);
    if (lastLine.contains(".")) return false;
    if (!GoFormatterUtil.isMultiline(call.getArgumentList(), myContext.getFormattingRules())) return false;

    GoQualifier qualifier = expression.getQualifier();
    if (qualifier == null) return false;

    PsiElement identifier = expression.getIdentifier();
    blocks.add(new GoCallQualifierBlock(this, myNode, qualifier, identifier));
    blocks.add(new GoCallArgListBlock(this, myNode, identifier, call.getArgumentList()));
    return true;
  }

  /**
   * Returns flat sub-blocks for the return keyword, commas and expressions, giving only the
   * expressions a normal indent that is enforced to their children; no alignment or wrap is
   * assigned.
   */
  private boolean splitReturnStatement(@NotNull PsiElement element, @NotNull List<Block> blocks) {
    GoReturnStatement returnStmt = ObjectUtils.tryCast(element, GoReturnStatement.class);
    if (returnStmt == null || !shouldIndentExpressions(returnStmt)) return false;

    // Walks the return statement's direct children from the first one, skipping empty and
    // whitespace nodes.
    for (ASTNode node = returnStmt.getFirstChild().getNode(); node != null; node = node.getTreeNext()) {
      if (!GoFormatterUtil.isEmptyOrWhitespace(node)) {
        Indent indent = node.getPsi() instanceof GoExpression ? Indent.getIndent(Indent.Type.NORMAL, false, true) : null;
        blocks.add(new GoFormattingBlock(this, node, null, indent, null, null));
      }
    }
    return true;
  }

  /**
   * True when there are at least two expressions and either one starts on a new line after the
   * keyword or the previous expression, or more than one is multi-line. For example, "return a,\n
   * b" is true at b, "return x" is false, and two multi-line calls on the return line are true.
   */
  private boolean shouldIndentExpressions(@NotNull GoReturnStatement returnStmt) {
    List<GoExpression> expressions = returnStmt.getExpressionList();
    if (expressions.size() < 2) return false;
    PsiElement prev = returnStmt.getReturn();
    int multilineCount = 0;
    for (GoExpression expression : expressions) {
      if (GoFormatterUtil.countNewLinesBetween(prev, expression) != 0) return true;
      if (GoFormatterUtil.isMultiline(expression, myContext.getFormattingRules())) multilineCount++;
      prev = expression;
    }
    return multilineCount > 1;
  }
  
  /**
   * The parent's own alignment strategy is asked first; the comment alignment is a fallback used
   * only for comment children.
   */
  @Nullable
  private Block createVoidBlockBeforeChild(@NotNull PsiElement child, @NotNull GoChildrenAlignment commentsAlignment) {
    Alignment voidBlockAlignment = myChildrenAlignment != null ? myChildrenAlignment.getVoidBlockAlignmentBefore(child): null;
    if (voidBlockAlignment == null && child instanceof PsiComment) {
      voidBlockAlignment = commentsAlignment.getVoidBlockAlignmentBefore(child);
    }
    
    if (voidBlockAlignment == null) {
      return null;
    }

    int offset = child.getTextRange().getStartOffset();
    return new VoidBlock(offset, voidBlockAlignment);
  }
  
  /**
   * Unlike the before case, there is no comment fallback here.
   */
  @Nullable
  private Block createVoidBlockAfterChild(@NotNull PsiElement child) {
    Alignment voidBlockAlignment = myChildrenAlignment != null ? myChildrenAlignment.getVoidBlockAlignmentAfter(child): null;
    if (voidBlockAlignment == null) return null;
    int offset = child.getTextRange().getEndOffset();
    return new VoidBlock(offset, voidBlockAlignment);
  }

  /**
   * Line comments, multi-line comments and multi-line raw strings get dedicated block classes that
   * receive no wrap; a raw string block also gets no indent. A one-line raw string is an ordinary
   * block.
   */
  @NotNull
  private GoFormattingBlock buildSubBlock(@NotNull ASTNode child, @Nullable GoChildrenAlignment childrenAlignment, @Nullable Alignment alignmentForComment, @Nullable Wrap wrap) {
    Alignment alignment = getAlignment(child.getPsi(), alignmentForComment);
    Indent indent = calcIndent(child);
    IElementType type = child.getElementType();
    if (type == GoParserDefinition.Lazy.LINE_COMMENT) {
      return new GoLineCommentBlock(this, child, alignment, indent, childrenAlignment);
    }
    if (type == GoParserDefinition.Lazy.MULTILINE_COMMENT) {
      return new GoMultilineCommentBlock(this, child, alignment, indent, childrenAlignment);
    }
    if (type == RAW_STRING && child.textContains('\n')) {
      return new GoRawStringFormattingBlock(this, child, alignment, childrenAlignment);
    }
    return new GoFormattingBlock(this, child, alignment, indent, wrap, childrenAlignment);
  }

  @Nullable
  private Alignment getAlignment(@NotNull PsiElement psi, @Nullable Alignment alignmentForComment) {
    // A comment uses only the comment alignment, even when the children alignment has an entry for
    // it.
    if (psi instanceof PsiComment) return alignmentForComment;
    return myChildrenAlignment != null ? myChildrenAlignment.getAlignment(psi) : null;
  }

  @NotNull
  private Indent calcIndent(@NotNull ASTNode child) {
    IElementType parentType = myNode.getElementType();
    IElementType type = child.getElementType();
    PsiElement psi = child.getPsi();
    if (type == PARAM_DEFINITION) {
      Indent continuationIndent = Indent.getContinuationIndent();
      assert continuationIndent != null;
      return continuationIndent;
    }

    if (parentType == PARAMETER_DECLARATION && type instanceof GoTypeStubElementType) {
      Indent continuationIndent = Indent.getContinuationIndent();
      assert continuationIndent != null;
      return continuationIndent;
    }

    if (parentType == TYPE_LIST && type instanceof GoTypeStubElementType) {
      Indent normalIndent = Indent.getNormalIndent();
      assert normalIndent != null;
      return normalIndent;
    }

    if (type == LABELED_STATEMENT) {
      Indent noneIndent = Indent.getNoneIndent();
      assert noneIndent != null;
      return noneIndent;
    }
    // The statement and comments inside a labeled statement are indented one level from the label,
    // which itself stays unindented.
    if (parentType == LABELED_STATEMENT && (psi instanceof GoStatement || GoParserDefinition.Lazy.COMMENTS.contains(type))) {
      Indent normalIndent = Indent.getNormalIndent();
      assert normalIndent != null;
      return normalIndent;
    }

    if (BLOCK_START_WORDS_TOKEN_SET.contains(type)) {
      Indent noneIndent = Indent.getNoneIndent();
      assert noneIndent != null;
      return noneIndent;
    }

    // Select cases stay at the select's level, like case and default keywords.
    if (type == COMM_CASE) {
      Indent noneIndent = Indent.getNoneIndent();
      assert noneIndent != null;
      return noneIndent;
    }

    // Arguments are indented one level while the enclosing parentheses stay at the call's level.
    if (ARGUMENT_LIST_TOKEN_SET.contains(parentType) && type != LPAREN && type != RPAREN) {
      Indent normalIndent = Indent.getNormalIndent();
      assert normalIndent != null;
      return normalIndent;
    }

    // When the rules turn off lone-comment indentation and the literal holds only comments and
    // whitespace, such as T{ // note }, its comments are not indented.
    if (parentType == LITERAL_VALUE && psi instanceof PsiComment && !myContext.getFormattingRules().indentLiteralLoneComments()) {
      if (GoFormatterUtil.consistsOfCommentsAndWhitespaces(myNode.getPsi())) {
        Indent noneIndent = Indent.getNoneIndent();
        assert noneIndent != null;
        return noneIndent;
      }
    }

    if (GoTokenSets.BLOCKS.contains(parentType)) {
      // A comment inside a case clause directly before the next case, default or comm case is kept
      // at case level instead of being indented with the clause body.
      return isCommentBeforeCase(type, parentType, psi) ? Indent.getNoneIndent() : indentIfNotBrace(child);
    }

    // A comment directly inside a switch or select: none before the first clause, found by
    // skipping back past whitespace and comments to the opening brace, and normal indent after any
    // clause.
    if (GoTokenSets.SWITCH_STATEMENTS.contains(parentType) && GoParserDefinition.Lazy.COMMENTS.contains(type)) {
      PsiElement prevSibling = PsiTreeUtil.skipWhitespacesAndCommentsBackward(psi);
      IElementType prevSiblingType = prevSibling != null ? prevSibling.getNode().getElementType() : null;
      boolean beforeFirstCaseClause = prevSiblingType == LBRACE;
      Indent indent = beforeFirstCaseClause ? Indent.getNoneIndent() : Indent.getNormalIndent();
      assert indent != null;
      return indent;
    }

    // Grouped declarations indent their specs; comments are indented only when the group holds at
    // least one spec, and keywords and parentheses are not.
    if (parentType == IMPORT_DECLARATION) {
      Indent indent = indentOfMultipleDeclarationChild(type, IMPORT_SPEC);
      assert indent != null;
      return indent;
    }

    if (parentType == CONST_DECLARATION) {
      Indent indent = indentOfMultipleDeclarationChild(type, CONST_SPEC);
      assert indent != null;
      return indent;
    }

    if (parentType == VAR_DECLARATION) {
      Indent indent = indentOfMultipleDeclarationChild(type, VAR_SPEC);
      assert indent != null;
      return indent;
    }
    
    if (parentType == TYPE_DECLARATION) {
      Indent indent = indentOfMultipleDeclarationChild(type, TYPE_SPEC);
      assert indent != null;
      return indent;
    }
    
    // An identifier or comment after the dot of a qualified reference is indented one level when
    // it moves to a new line.
    if (parentType == REFERENCE_EXPRESSION && (type == IDENTIFIER || GoParserDefinition.Lazy.COMMENTS.contains(type)) 
        && FormatterUtil.hasPrecedingSiblingOfType(child, DOT)) {
      Indent normalIndent = Indent.getNormalIndent();
      assert normalIndent != null;
      return normalIndent;
    }

    if (psi instanceof GoExpression) {
      // Expressions get a continuation indent that skips the first line, except a value in a var
      // or const spec placed right after a comment that follows '=', as in x = // note followed by
      // the value on the next line.
      Indent indent = isInsideVarOrConstSpecAfterComment(psi) ? Indent.getNoneIndent() : Indent.getContinuationWithoutFirstIndent();
      assert indent != null;
      return indent;
    }
    
    if (GoParserDefinition.Lazy.COMMENTS.contains(type)) {
      // A comment inside an expression takes the same continuation indent as the expression's
      // other children.
      if (myNode.getPsi() instanceof GoExpression) {
        Indent continuationWithoutFirstIndent = Indent.getContinuationWithoutFirstIndent();
        assert continuationWithoutFirstIndent != null;
        return continuationWithoutFirstIndent;
      }

      Indent indent = GoTokenSets.BLOCKS.contains(parentType) ? Indent.getNormalIndent() : Indent.getNoneIndent();
      assert indent != null;
      return indent;
    }

    // Any child not matched above stays at the parent's indentation.
    Indent noneIndent = Indent.getNoneIndent();
    assert noneIndent != null;
    return noneIndent;
  }

  private static boolean isInsideVarOrConstSpecAfterComment(@NotNull PsiElement element) {
    if (element.getParent() instanceof GoVarOrConstSpec) {
      // Looks at the visible leaf before the expression; only when it is a comment is the leaf
      // before that comment compared with "=".
      PsiComment comment = ObjectUtils.tryCast(PsiTreeUtil.prevVisibleLeaf(element), PsiComment.class);
      PsiElement beforeComment = comment != null ? PsiTreeUtil.prevVisibleLeaf(comment) : null;
      return beforeComment != null && beforeComment.textMatches("=");
    }
    return false;
  }

  /**
   * True only for a comment inside a case clause whose next sibling, after skipping whitespace and
   * comments, is case, default or a comm case.
   */
  private static boolean isCommentBeforeCase(@NotNull IElementType type, @NotNull IElementType parentType, @NotNull PsiElement psi) {
    if (GoParserDefinition.Lazy.COMMENTS.contains(type) && GoTokenSets.CASE_CLAUSES.contains(parentType)) {
      PsiElement nextSibling = PsiTreeUtil.skipWhitespacesAndCommentsForward(psi);
      IElementType nextType = nextSibling != null ? nextSibling.getNode().getElementType() : null;
      return nextType == CASE || nextType == DEFAULT || nextSibling instanceof GoCommCase;
    }
    return false;
  }

  private Indent indentOfMultipleDeclarationChild(@NotNull IElementType childType, @NotNull IElementType specType) {
    // The spec child itself is always indented; a comment is indented only if the declaration
    // contains a spec, so var ( // note ) leaves the comment unindented.
    if (childType == specType) return Indent.getNormalIndent();
    return GoParserDefinition.Lazy.COMMENTS.contains(childType) && myNode.findChildByType(specType) != null
           ? Indent.getNormalIndent()
           : Indent.getNoneIndent();
  }

  @Override
  public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
    // Nothing goes after a void block, or after a block whose last sub-block is void, and one
    // space goes before a void block, so aligned text keeps a fixed gap. Checking child1's last
    // sub-block builds child1's sub-blocks.
    if (child1 instanceof VoidBlock || child1 != null && ContainerUtil.getLastItem(child1.getSubBlocks()) instanceof VoidBlock) {
      return none();
    }
    if (child2 instanceof VoidBlock) return one();
    if (child1 instanceof GoFormattingBlock && child2 instanceof GoFormattingBlock) {
      ASTNode n1 = ((GoFormattingBlock)child1).getNode();
      ASTNode n2 = ((GoFormattingBlock)child2).getNode();
      PsiElement psi1 = n1.getPsi();
      PsiElement psi2 = n2.getPsi();
      IElementType type1 = n1.getElementType();
      IElementType type2 = n2.getElementType();

      // Logs the node types and text, then falls back to the spacing builder rather than applying
      // PSI-based rules.
      if (psi1 == null || psi2 == null) {
        LOG.error("Cannot calculate spacing between:\n" +
                  type1 + ": '" + n1.getText() + "' and \n" +
                  type2 + ": '" + n2.getText() + "'\n");
        return myContext.getSpacingBuilder().getSpacing(this, child1, child2);
      }

      // A field name followed by its type gets exactly one space.
      if (type1 == FIELD_DEFINITION && psi2 instanceof GoType) {
        return one();
      }

      PsiElement parent = psi1.getParent();

      // Colon spacing in index and slice expressions is delegated, passing whichever side is the
      // colon.
      if ((type1 == COLON || type2 == COLON) && parent instanceof GoIndexOrSliceExpr) {
        PsiElement colon = type1 == COLON ? psi1 : psi2;
        return spacingForSliceIndices(type1, type2, colon, (GoIndexOrSliceExpr)parent);
      }

      // Error recovery: a stray "{" error element, an else outside an else statement, or an "else"
      // error element after an if all get one space.
      if (psi2 instanceof PsiErrorElement && psi2.textMatches("{")) {
        return one();
      }
      if (type2 == ELSE && !(psi2.getParent() instanceof GoElseStatement)) {
        return one();
      }
      if (psi1 instanceof GoIfStatement && psi2 instanceof PsiErrorElement && psi2.textMatches("else")) {
        return one();
      }

      Spacing spacingForStructOrInterfaceType = getSpacingForStructOrInterfaceType(parent, type1, type2);
      if (spacingForStructOrInterfaceType != null) return spacingForStructOrInterfaceType;

      // Applies when the second element is a top-level declaration, so it runs before the generic
      // statement and comment rules.
      Spacing topLevelDeclarationsSpacing = getTopLevelDeclarationSpacing(psi1, psi2, type1);
      if (topLevelDeclarationsSpacing != null) return topLevelDeclarationsSpacing;

      // Two statements next to each other are always split by a line break, and one blank line may
      // be kept.
      if (psi1 instanceof GoStatement && psi2 instanceof GoStatement) return lineBreak();
      
      if (parent instanceof GoBlock) {
        Spacing spacingInBlock = getSpacingInBlock(type1, type2, (GoBlock)parent);
        if (spacingInBlock != null) return spacingInBlock;
      }
      
      // Line-feed-dependent settings from the context are tried in order; the first non-null
      // answer is used.
      for (GoDependentLFSpacingSettings d : myContext.getDependentLFSpacingSettings()) {
        Spacing spacing = d.getSpacing(parent, type1, type2);
        if (spacing != null) return spacing;
      }

      Spacing spacingForComments = getSpacingForComment(parent, psi1, psi2, type1, type2);
      if (spacingForComments != null) return spacingForComments;
      
      // A var or const name, or a spec identifier, followed by its type gets one space.
      if ((type1 == VAR_DEFINITION || type1 == CONST_DEFINITION) && psi2 instanceof GoType) return one();
      if (type1 == IDENTIFIER && psi2 instanceof GoType && parent instanceof GoSpecType) return one();
      if (type2 == RBRACE && psi1 instanceof GoLabeledStatement && ((GoLabeledStatement)psi1).getStatement() == null) {
        // break empty labeled statement before }
        return lineBreak(0, false);
      }

      // With the depth algorithm, a space around the operator depends on whether its precedence is
      // below the cutoff computed for this expression and depth. For example, with a cutoff of 5,
      // an operator of precedence 4 gets one space and one of precedence 5 gets none. Line breaks
      // are kept either way, and pairs involving comments are skipped.
      if (parent instanceof GoBinaryExpr && myContext.getFormattingRules().useDepthAlgorithmForBinaryExpressions()) {
        boolean comments = GoParserDefinition.Lazy.COMMENTS.contains(type1) || GoParserDefinition.Lazy.COMMENTS.contains(type2);
        PsiElement operator = ((GoBinaryExpr)parent).getOperator();
        if (!comments && operator != null && (psi1 == operator || psi2 == operator)) {
          int cutoff = GoFormatterUtil.cutoff(myContext, ((GoBinaryExpr)parent), myExprDepth);
          int precedence = GoFormatterUtil.getPrecedence(operator.getNode().getElementType());
          boolean printBlank = precedence < cutoff;
          return printBlank ? Spacing.createSpacing(1, 1, 0, true, 0)
                            : Spacing.createSpacing(0, 0, 0, true, 0);
        }
      }
      
      // Remaining add and multiply operands lose their spaces when mustNotHaveSpacing says so for
      // this expression and the right-hand element.
      if ((parent instanceof GoAddExpr || parent instanceof GoMulExpr) && mustNotHaveSpacing(parent, psi2)) {
        return none();
      }
    }
    return myContext.getSpacingBuilder().getSpacing(this, child1, child2);
  }

  private Spacing getSpacingInBlock(@NotNull IElementType type1, @NotNull IElementType type2, @NotNull GoBlock block) {
    // An empty {} that is not a function body gets a line break between the braces, keeping
    // existing breaks.
    PsiElement grandParent = block.getParent();
    if (type1 == LBRACE && type2 == RBRACE && !(grandParent instanceof GoSignatureOwner)) {
      return lineBreak(0, true);
    }

    // A single-line function body whose owner is also single-line stays on one line: one space
    // after { and semicolons and before }, and no space in an empty {}.
    if (grandParent instanceof GoSignatureOwner && 
        !GoFormatterUtil.isMultiline(block, myContext.getFormattingRules()) &&
        (type1 == SEMICOLON || type1 == LBRACE || type2 == RBRACE) &&
        !GoFormatterUtil.isMultiline(grandParent, myContext.getFormattingRules())) {
      return type1 == LBRACE && type2 == RBRACE ? none() : one();
    }

    return null;
  }

  private static Spacing getTopLevelDeclarationSpacing(@NotNull PsiElement psi1, @NotNull PsiElement psi2, @NotNull IElementType type1) {
    // Also applies after a semicolon. Two declarations of the same PSI class, or two
    // functions/methods, get a single line break; different kinds, such as imports followed by a
    // function, get a blank line.
    if (isTopLevelDeclaration(psi2) && (isTopLevelDeclaration(psi1) || type1 == SEMICOLON)) {
      boolean sameKind = psi1.getClass().equals(psi2.getClass()) || 
                         psi1 instanceof GoFunctionOrMethodDeclaration && psi2 instanceof GoFunctionOrMethodDeclaration;
      return sameKind ? lineBreak() : lineBreak(1, true);
    }
    return null;
  }

  @NotNull
  private Spacing spacingForSliceIndices(@NotNull IElementType type1, @NotNull IElementType type2, @NotNull PsiElement colon, @NotNull GoIndexOrSliceExpr slice) {
    // break expressions around binary operations in slice indices
    if (type1 == LBRACK && type2 == COLON) return none();  // a[:b] case & garbage in case of error
    if (myExprDepth > 1) return none();
    // Without index splitting, a space goes around the colon only when both neighbours are
    // expressions and at least one is binary. For example a[i+1 : j] gets spaces and a[i:j] does
    // not.
    if (!myContext.getFormattingRules().splitSliceIndices()) {
      // no spaces if indices are not splitted and a[b:c] case
      PsiElement next = PsiTreeUtil.skipWhitespacesForward(colon);
      if (!(next instanceof GoExpression)) return none();
      PsiElement previous = PsiTreeUtil.skipWhitespacesBackward(colon);
      if (!(previous instanceof GoExpression)) return none();
      return !(previous instanceof GoBinaryExpr) && !(next instanceof GoBinaryExpr) ? none() : one(); 
    }
    
    // With index splitting, the colons get spaces only if at least two indices are present and any
    // of them is a binary expression.
    Trinity<GoExpression, GoExpression, GoExpression> indices = slice.getIndices();

    List<GoExpression> expressions = ContainerUtil.addAllNotNull(new ArrayList<>(),
                                                                 indices.first,
                                                                 indices.second,
                                                                 indices.third);
    if (expressions.size() > 1) {
      for (GoExpression expression : expressions) {
        if (expression instanceof GoBinaryExpr) {
          return one();
        }
      }
    }
    return none();
  }

  /**
   * True means the spaces around a + or * style operator are dropped. A right operand whose unary
   * operator would merge with this operator keeps its space. Multi-line expressions are judged by
   * line position and context, and the rest by index, assignment, argument, boolean and nesting
   * context, recursing to an enclosing add or multiply past parentheses.
   */
  private boolean mustNotHaveSpacing(@NotNull PsiElement expression, @Nullable PsiElement psi2) {
    if (!(expression instanceof GoBinaryExpr)) return false;
    PsiElement parent = expression.getParent();
    GoExpression right = ((GoBinaryExpr)expression).getRight();
    if (right instanceof GoUnaryExpr && needSpace((GoUnaryExpr)right)) {
      return false;
    }
    // In a multi-line expression, a comment or an element starting its own line keeps its spacing.
    if (GoFormatterUtil.isMultiline(expression, myContext.getFormattingRules())) {
      return !(psi2 instanceof PsiComment) &&
             !GoFormatterUtil.isFirstElementOnLine(psi2) &&
             (isInArgumentListWithFewArguments(expression) || hasBinaryExpressionParentOfAnotherType(expression));
    }
    if (parent instanceof GoIndexOrSliceExpr) return true;
    if (isMultipleAssignment(parent)) return true;

    if (isInIndexOrMultipleAssignmentOrArgumentListWithFewArguments(expression)) {
      return !(psi2 instanceof PsiComment);
    }
    if (!(psi2 instanceof PsiComment) && hasBinaryExpressionParentOfAnotherType(expression)) return true;
    if (hasBoolExpressionParent(expression)) return true;

    // True when more than one ancestor of the expression is an index operand, meaning it is nested
    // inside two or more index expressions.
    if (GoPsiTreeUtil.goTraverser().api.parents(expression).filter(e -> isInIndex(e)).size() > 1) return true;

    PsiElement firstNotParensParent = PsiTreeUtil.skipParentsOfType(expression, GoParenthesesExpr.class);
    if (firstNotParensParent instanceof GoAddExpr || firstNotParensParent instanceof GoMulExpr) {
      return mustNotHaveSpacing(firstNotParensParent, psi2);
    }
    
    return isInMultiArgumentsCall(expression);
  }

  /**
   * Walks outward from an argument list through method-call chains and nested argument lists. For
   * example, for a+b in x.f(a+b).g(c, d), the call f has parent x.f(a+b).g, whose call g has two
   * arguments, so the result is true.
   */
  private static boolean isInMultiArgumentsCall(@NotNull PsiElement expression) {
    GoArgumentList arguments = ObjectUtils.tryCast(expression.getParent(), GoArgumentList.class);
    GoCallExpr call = ObjectUtils.tryCast(arguments != null ? arguments.getParent() : null, GoCallExpr.class);
    while (call != null) {
      PsiElement callParent = call.getParent();
      if (callParent instanceof GoReferenceExpression) {
        call = ObjectUtils.tryCast(callParent.getParent(), GoCallExpr.class);
        if (call != null && call.getArgumentList().getExpressionList().size() > 1) {
          return true;
        }
        else {
          // Re-enters the loop with the chained call, or ends it when the reference's parent is
          // not a call.
          continue;
        }
      }
      if (!(callParent instanceof GoArgumentList)) {
        return false;
      }
      // Inside a nested argument list the walk moves to the enclosing call; any other parent ends
      // it with false.
      call = ObjectUtils.tryCast(callParent.getParent(), GoCallExpr.class);
    }
    return false;
  }

  private static boolean needSpace(@NotNull GoUnaryExpr expression) {
    PsiElement operator = expression.getOperator();
    IElementType operatorType = operator != null ? operator.getNode().getElementType() : null;
    // A unary +, - or & right after the same binary operator keeps its space; for example a - -b
    // would otherwise become a--b.
    if (operatorType == PLUS || operatorType == MINUS || operatorType == BIT_AND) {
      return hasPrevSiblingWithNodeType(expression, operatorType);
    }
    else if (operatorType == MUL) {
      // keep '/' and '*' apart so they don't form a comment start
      return hasPrevSiblingWithNodeType(expression, QUOTIENT);
    }
    else if (operatorType == BIT_XOR) {
      // keep '&' and '^' apart so they don't form the '&^' operator
      return hasPrevSiblingWithNodeType(expression, BIT_AND);
    }
    return false;
  }

  private static boolean hasPrevSiblingWithNodeType(@NotNull PsiElement element, @NotNull IElementType nodeType) {
    // Only whitespace siblings are skipped, so a comment before the element counts as the previous
    // sibling and the test fails.
    PsiElement prev = PsiTreeUtil.skipSiblingsBackward(element, PsiWhiteSpace.class);
    return prev != null && prev.getNode().getElementType() == nodeType;
  }

  private static boolean hasBoolExpressionParent(@NotNull PsiElement element) {
    // Skips enclosing multiply, add and parenthesized expressions, and steps past a conditional
    // expression to its parent, before asking whether the result is a boolean expression.
    PsiElement parent = PsiTreeUtil.skipParentsOfType(element, GoMulExpr.class, GoAddExpr.class, GoParenthesesExpr.class);
    return GoExpressionUtil.isBoolExpression(parent instanceof GoConditionalExpr ? parent.getParent() : parent);
  }

  private static boolean isInIndexOrMultipleAssignmentOrArgumentListWithFewArguments(@NotNull PsiElement element) {
    // Climbs from the parent only through argument lists, conversions and calls. It is true if one
    // of them is a builtin argument list, an argument list with more than one expression, or an
    // expression that is a binary operand, a value in a multiple assignment or an index.
    PsiElement find = GoPsiTreeUtil.goTraverser().api.parents(element.getParent())
      .takeWhile(e -> e instanceof GoArgumentList ||
                      e instanceof GoConversionExpr ||
                      e instanceof GoCallExpr)
      .find(e -> e instanceof GoBuiltinArgumentList ||
                 e instanceof GoArgumentList && ((GoArgumentList)e).getExpressionList().size() > 1 ||
                 e instanceof GoExpression && isInBinaryExpressionOrIndexOrMultipleAssignment(e));
    return find != null;
  }

  private static boolean isInArgumentListWithFewArguments(@NotNull PsiElement element) {
    // Like the method above but also climbs through binary expressions, and only the argument-list
    // checks count.
    PsiElement find = GoPsiTreeUtil.goTraverser().api.parents(element.getParent())
      .takeWhile(e -> e instanceof GoBinaryExpr ||
                      e instanceof GoArgumentList ||
                      e instanceof GoConversionExpr ||
                      e instanceof GoCallExpr) 
      .find(e -> e instanceof GoBuiltinArgumentList || 
                 e instanceof GoArgumentList && ((GoArgumentList)e).getExpressionList().size() > 1);
    return find != null;
  }
  
  private static boolean hasBinaryExpressionParentOfAnotherType(@NotNull PsiElement element) {
    // Skips parents of the same kind (multiply for a multiply expression, add otherwise) and tests
    // whether the first other ancestor is a binary expression.
    boolean mul = element instanceof GoMulExpr;
    return PsiTreeUtil.skipParentsOfType(element, mul ? GoMulExpr.class : GoAddExpr.class) instanceof GoBinaryExpr;
  }

  private static boolean isInBinaryExpressionOrIndexOrMultipleAssignment(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    return parent instanceof GoBinaryExpr || isMultipleAssignment(parent) || isInIndex(element);
  }

  private static boolean isInIndex(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    // True for an index or slice bound but not the indexed operand; in a[i], i is in the index and
    // a is not.
    return element instanceof GoExpression && parent instanceof GoIndexOrSliceExpr && ((GoIndexOrSliceExpr)parent).getExpression() != element;
  }

  private static boolean isMultipleAssignment(@NotNull PsiElement element) {
    // True for an assignment or var spec whose expression list has more than one entry.
    return element instanceof GoAssignmentStatement && ((GoAssignmentStatement)element).getExpressionList().size() > 1 ||
           element instanceof GoVarSpec && ((GoVarSpec)element).getExpressionList().size() > 1;
  }

  @Nullable
  private Spacing getSpacingForComment(@NotNull PsiElement parent,
                                       @NotNull PsiElement psi1,
                                       @NotNull PsiElement psi2,
                                       @NotNull IElementType type1,
                                       @NotNull IElementType type2) {
    // Handles a multi-line comment followed by anything, and a top-level declaration followed by a
    // comment.
    boolean secondIsComment = GoParserDefinition.Lazy.COMMENTS.contains(type2);
    if (type1 == GoParserDefinition.Lazy.MULTILINE_COMMENT ||
        isTopLevelDeclaration(psi1) && secondIsComment) {
      // Existing line breaks are kept: a blank line is allowed after a declaration, and a single
      // break after a comment.
      if (GoFormatterUtil.countNewLinesBetween(psi1, psi2) != 0) {
        return !GoParserDefinition.Lazy.COMMENTS.contains(type1) ? lineBreak(1, true) : lineBreak(0, true);
      }
      else if (type1 == GoParserDefinition.Lazy.MULTILINE_COMMENT) {
        if (!GoFormatterUtil.isMultiline(psi1, myContext.getFormattingRules()) && type2 != RPAREN) {
          if (isNeedLineBreakAfterMultilineComment(psi2)) {
            return lineBreak(false);
          }
          else if (type2 == COMMA) {
            return none();
          }
          else if (type2 == RBRACE) {
            if (parent.getNode().getElementType() == BLOCK) return Spacing.createSpacing(0, 0, 1, false, 0);
            PsiElement elementBeforeComment = PsiTreeUtil.skipWhitespacesBackward(psi1);
            boolean loneComment = elementBeforeComment != null && elementBeforeComment.getNode().getElementType() == LBRACE;
            return loneComment ? one() : none();
          }
          return one();
        }
        return none();
      }
    }
    return null;
  }

  @Nullable
  private Spacing getSpacingForStructOrInterfaceType(PsiElement parent, IElementType type1, IElementType type2) {
    if (!(parent instanceof GoStructType || parent instanceof GoInterfaceType)) return null;

    boolean oneLineType = !GoFormatterUtil.isMultiline(parent, myContext.getFormattingRules());
    if ((type1 == STRUCT || type1 == INTERFACE) && type2 == LBRACE) {
      return oneLineType ? none() : one();
    }
    if (type1 == LBRACE && type2 == RBRACE) {
      return oneLineType ? none() : lineBreak(false);
    }
    // A comment after { gets one space and may keep a line break.
    if (type1 == LBRACE && GoParserDefinition.Lazy.COMMENTS.contains(type2)) {
      return Spacing.createSpacing(1, 1, 0, true, 1);
    }
    // Other pairs next to a brace get one space in a one-line type; in a multi-line type they get
    // a line break, keeping existing breaks only when the first element is a comment.
    if (type1 == LBRACE || type2 == RBRACE) {
      return oneLineType ? one() : lineBreak(GoParserDefinition.Lazy.COMMENTS.contains(type1));
    }
    return null;
  }

  @NotNull
  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    Indent childIndent = Indent.getNoneIndent();
    IElementType parentType = myNode.getElementType();
    if (GoTokenSets.BLOCKS.contains(parentType) ||
        parentType == IMPORT_DECLARATION ||
        parentType == CONST_DECLARATION ||
        parentType == VAR_DECLARATION ||
        parentType == TYPE_DECLARATION ||
        ARGUMENT_LIST_TOKEN_SET.contains(parentType)) {
      childIndent = Indent.getNormalIndent();
    }

    // In a switch or select, a new child is indented relative to the statement when the preceding
    // sub-block exists and is not the opening brace, that is when it is inserted after a clause
    // rather than directly after {.
    if (parentType == EXPR_SWITCH_STATEMENT || parentType == TYPE_SWITCH_STATEMENT || parentType == SELECT_STATEMENT) {
      List<Block> subBlocks = getSubBlocks();
      Block block = subBlocks.size() > newChildIndex ? subBlocks.get(newChildIndex - 1) : null;
      if (block instanceof GoFormattingBlock && ((GoFormattingBlock)block).getNode().getElementType() != LBRACE) {
        childIndent = Indent.getNormalIndent(true);
      }
    }
    return new ChildAttributes(childIndent, null);
  }
  
  /**
   * Zero-width leaf at a fixed offset that carries only an alignment, so text placed after it can
   * be aligned; it has no wrap, indent or own spacing, and its parent puts one space before it and
   * none after it.
   */
  private final static class VoidBlock implements Block {
    private final int offset;
    private final Alignment alignment;

    private VoidBlock(int offset, @Nullable Alignment alignment) {
      this.offset = offset;
      this.alignment = alignment;
    }

    @NotNull
    @Override
    public TextRange getTextRange() {
      // The range is empty and starts and ends at the same offset.
      return new TextRange(offset, offset);
    }

    @NotNull
    @Override
    public List<Block> getSubBlocks() {
      return ContainerUtil.emptyList();
    }

    @Nullable
    @Override
    public Wrap getWrap() {
      return null;
    }

    @Nullable
    @Override
    public Indent getIndent() {
      return null;
    }

    @Nullable
    @Override
    public Alignment getAlignment() {
      return alignment;
    }

    @Nullable
    @Override
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
      return null;
    }

    @NotNull
    @Override
    public ChildAttributes getChildAttributes(int newChildIndex) {
      return new ChildAttributes(null, null);
    }

    @Override
    public boolean isIncomplete() {
      return false;
    }

    @Override
    public boolean isLeaf() {
      return true;
    }
  }
}
