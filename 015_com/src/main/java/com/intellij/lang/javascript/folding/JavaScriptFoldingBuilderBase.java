/*
 * Builds editor fold regions for JavaScript-family syntax trees by walking the AST depth-first
 * from the root. appendDescriptors picks, for each node kind, a text range, a placeholder and a
 * default collapsed state, then passes them to addDescriptorForRange. Recursion then continues
 * into the node's children. The walk returns the last node it has consumed, so a run of line
 * comments or imports folded as one region is not visited again. Subclasses supply the settings
 * object and can override the block placeholder, the import token types and the property
 * placeholder format.
 */
package com.intellij.lang.javascript.folding;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.folding.CustomFoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSFileElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.types.JSClassElementTypeBase;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.lang.javascript.types.JSStringTemplateExpressionElementType;
import com.intellij.lang.javascript.types.TypeScriptModuleElementType;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.FoldingGroup;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlChildRole;
import com.intellij.util.ObjectUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import static com.intellij.lang.javascript.JSElementTypes.BINARY_EXPRESSION;
import static com.intellij.lang.javascript.JSElementTypes.BLOCK_STATEMENT;
import static com.intellij.lang.javascript.JSElementTypes.CASE_CLAUSE;
import static com.intellij.lang.javascript.JSElementTypes.COMMA_EXPRESSION;
import static com.intellij.lang.javascript.JSElementTypes.FUNCTION_DECLARATIONS;
import static com.intellij.lang.javascript.JSElementTypes.FUNCTION_EXPRESSIONS;
import static com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider.BLOCK_STATEMENTS;
import static com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider.EMBEDDED_CONTENTS;
import static com.intellij.lang.javascript.JSTokenTypes.END_OF_LINE_COMMENT;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.isEmptyOrSpaces;
import static com.intellij.openapi.util.text.StringUtil.notNullize;
import static com.intellij.openapi.util.text.StringUtil.startsWith;
import static java.util.stream.Collectors.joining;

/**
 * Subclasses must implement getCodeFoldingSettings. Every collapse-by-default decision that is not
 * fixed in the code comes from those settings.
 */
public abstract class JavaScriptFoldingBuilderBase extends CustomFoldingBuilder {
  /**
   * Seven characters. Import folds start this far into the node, so the "import " keyword stays
   * visible; for example, a multi-line import declaration shows as "import ...".
   */
  private static final int IMPORT_OFFSET = "import ".length();
  /**
   * A source-map line comment is folded from just after this prefix, so the prefix stays readable
   * and only the payload is hidden.
   */
  private static final String SOURCE_MAPS_PREFIX = "//# sourceMappingURL=data:application/json;base64,";
  private static final TokenSet
    COMMENTS = TokenSet.create(END_OF_LINE_COMMENT);
  private static final TokenSet IMPORTS = TokenSet.create(ES6ElementTypes.IMPORT_DECLARATION, JSStubElementTypes.IMPORT_STATEMENT);
  /**
   * Comments with no newline and fewer than this many characters count as short: they get a plain
   * placeholder and are never collapsed by default.
   */
  private static final int SHORT_COMMENT_LENGTH = 150;

  @Override
  protected void buildLanguageFoldRegions(@NotNull List<FoldingDescriptor> descriptors, @NotNull PsiElement root, @NotNull Document document, boolean quick) {
    appendDescriptors(root.getNode(), document, descriptors);
  }

  /**
   * Adds descriptors for this node, then recurses into its children. It returns the node whose
   * next sibling the caller should visit next. That is usually the node itself, but it is the last
   * node of a folded run when line comments or imports were merged.
   */
  protected ASTNode appendDescriptors(final ASTNode node, final Document document, final List<? super FoldingDescriptor> descriptors) {
    ProgressManager.checkCanceled();

    final IElementType type = node.getElementType();
    // Function bodies are checked before plain blocks, because a function body is also a block
    // statement. Only function bodies follow the "collapse methods" setting. foldSmallBlock
    // returning true means no ordinary fold is added here, possibly because a one-line-function
    // fold was added instead.
    if (isFunctionBlockBody(node) && !foldSmallBlock(node, document, descriptors)) {
      boolean collapsedByDefault = getCodeFoldingSettings().isCollapseMethods();
      addDescriptorForRange(node, descriptors, node.getTextRange(), getBlockPlaceholderText(), collapsedByDefault);
    }
    else if (BLOCK_STATEMENTS.contains(type) && !foldSmallBlock(node, document, descriptors)) {
      addDescriptorForRange(node, descriptors, node.getTextRange(), getBlockPlaceholderText(), false);
    } else if (type == JSStubElementTypes.OBJECT_LITERAL_EXPRESSION && !foldSmallBlock(node, document, descriptors)) {
      JSObjectLiteralExpression objectLiteralExpression = node.getPsi(JSObjectLiteralExpression.class);
      // The placeholder shows an identifying property when one is found, for example "{id: 5...}",
      // and otherwise the block placeholder.
      String placeHolder = objectLiteralExpression == null ? getBlockPlaceholderText() : getObjectPlaceholderText(objectLiteralExpression);
      addDescriptorForRange(node, descriptors, node.getTextRange(), placeHolder, getCodeFoldingSettings().isCollapseObjectLiterals());
    }
    else if (type == JSElementTypes.ARRAY_LITERAL_EXPRESSION && !foldSmallBlock(node, document, descriptors)) {
      addDescriptorForRange(node, descriptors, node.getTextRange(), "[...]", getCodeFoldingSettings().isCollapseArrayLiterals());
    } else if (JSElementTypes.XML_LITERALS.contains(type) && !foldSmallBlock(node, document, descriptors)) {
      ASTNode child = XmlChildRole.START_TAG_NAME_FINDER.findChild(node);
      ASTNode end = XmlChildRole.START_TAG_END_FINDER.findChild(node);
      end = end == null ? XmlChildRole.EMPTY_TAG_END_FINDER.findChild(node) : end;
      final TextRange nodeRange = node.getTextRange();

      // For ordinary tags the fold runs from the end of the start tag ("&gt;" or "/&gt;") to just
      // before the final character, so "&lt;div a=\"1\"" stays visible. For fragments, or when no
      // tag end is found, only the outer first and last characters stay visible.
      TextRange range = end != null && (child == null || !child.getText().endsWith("Fragment")) ?
                        new TextRange(end.getStartOffset(), nodeRange.getEndOffset() - 1) :
                        new TextRange(nodeRange.getStartOffset() + 1, nodeRange.getEndOffset() - 1);
      addDescriptorForRange(node, descriptors, range, "...", getCodeFoldingSettings().isCollapseXmlLiterals());
    } else if (type == TypeScriptElementTypes.OBJECT_TYPE && !foldSmallBlock(node, document, descriptors)) {
      addDescriptorForRange(node, descriptors, node.getTextRange(), "{...}", false);
    }
    else if (type == JSElementTypes.SWITCH_STATEMENT) {  // let's fold {} braces of switch statement
      ASTNode lBrace = node.findChildByType(JSTokenTypes.LBRACE);
      ASTNode rBrace = node.findChildByType(JSTokenTypes.RBRACE);
      if (lBrace != null && rBrace != null) {
        // The range includes the closing brace, hence the +1. It is added only if it fits in the
        // document and the braces sit on different lines.
        TextRange textRange = new TextRange(lBrace.getStartOffset(), rBrace.getStartOffset() + 1);
        if (textRange.getEndOffset() <= document.getTextLength()) {
          if (document.getLineNumber(textRange.getStartOffset()) != document.getLineNumber(textRange.getEndOffset())) {
            addDescriptorForRange(node, descriptors, textRange, getBlockPlaceholderText(), false);
          }
        }
      }
    }
    else if (type == JSElementTypes.CASE_CLAUSE) {        // fold statement rest
      ASTNode caseKeyword = node.findChildByType(JSTokenTypes.CASE_KEYWORD);
      ASTNode keyword = caseKeyword != null ? caseKeyword : node.findChildByType(JSTokenTypes.DEFAULT_KEYWORD);
      ASTNode labelEnd = node.findChildByType(JSTokenTypes.COLON, keyword);
      if (labelEnd != null) {
        // The fold covers everything after the label's colon up to the end of the clause. For
        // example, "case 1:\n foo();\n break;" shows as "case 1:...".
        ASTNode bodyStart = labelEnd.getTreeNext();
        if (bodyStart != null) addDescriptorForRange(node, descriptors,
                                                     new TextRange(bodyStart.getStartOffset(), node.getTextRange().getEndOffset()),
                                                     "...", false);
        }
    }
    else if (type == JSTokenTypes.DOC_COMMENT) {
      // A doc comment is collapsed by default only when the setting asks for it and the comment is
      // not a short single line.
      addDescriptorForRange(node, descriptors, node.getTextRange(), docCommentPlaceholder(node),
                            getCodeFoldingSettings().isCollapseDocComments() && !isShortSingleLineComment(node));
    }
    else if (type == JSTokenTypes.C_STYLE_COMMENT) {
      // A block comment is collapsed by default only when it is the file's first child, the
      // file-header setting is on, and it is not short.
      addDescriptorForRange(node, descriptors, node.getTextRange(), cStyleCommentPlaceholder(node),
                            isCollapseFileHeaderComment(node) && !isShortSingleLineComment(node));
    }
    else if (type == END_OF_LINE_COMMENT) {
      // Consecutive line comments fold as one region. Returning the last one makes the caller's
      // loop skip the comments already covered.
      return collapseConsequentNodesOfSpecifiedType(node, descriptors, COMMENTS, endOfLineCommentPlaceholder(node),
                                                    isCollapseFileHeaderComment(node) || isSourceMapsComment(node));
    }
    else if (isImportNode(type))  {
      // Imports are grouped like line comments. The returned node tells the caller where to
      // resume.
      return collapseImport(document, node, descriptors);
    }
    else if (type instanceof JSClassElementTypeBase ||
        type == JSStubElementTypes.PACKAGE_STATEMENT ||
        type == JSStubElementTypes.TYPESCRIPT_ENUM ||
        type instanceof TypeScriptModuleElementType) {
      // Class, package, enum and module bodies fold from the opening brace to the end of the node,
      // so the header stays visible.
      ASTNode lbrace = node.findChildByType(JSTokenTypes.LBRACE);
      if (lbrace != null) {
        addDescriptorForRange(
          node,
          descriptors,
          new TextRange(lbrace.getStartOffset(), node.getTextRange().getEndOffset()),
          getBlockPlaceholderText(),
          false
        );
      }
    } else if (type instanceof JSStringTemplateExpressionElementType) {
      if (!foldSmallBlock(node, document, descriptors)) {
        addDescriptorForRange(node, descriptors, node.getTextRange(), getStringTemplatePlaceholder(node), false);
      }
    }

    if (type instanceof JSFileElementType) {
      node.getPsi().getFirstChild();
    }

    // Children are visited in tree order. Each result from appendDescriptors can move the cursor
    // past a folded run.
    ASTNode child = node.getFirstChildNode();
    while (child != null) {
      final IElementType iElementType = child.getElementType();
      if (iElementType == BINARY_EXPRESSION || iElementType == COMMA_EXPRESSION) {
        JSBinaryExpression expression = (JSBinaryExpression)child.getPsi();
        JSExpression lOperand = expression.getLOperand();

        // Left-nested chains such as a + b + c + d are walked in a loop down the left operands
        // instead of by recursion, as long as JSSymbolUtil.binaryOpTypeToAvoidRecursions accepts
        // the operator. Each right operand is visited on the way down, so deep chains do not grow
        // the call stack.
        while (JSSymbolUtil.binaryOpTypeToAvoidRecursions(expression.getOperationSign()) &&
               lOperand instanceof JSBinaryExpression) {
          JSExpression rOperand = expression.getROperand();
          final ASTNode rOperandNode = rOperand != null ? rOperand.getNode() : null;
          if (rOperandNode != null) appendDescriptors(rOperandNode, document, descriptors);

          expression = (JSBinaryExpression)lOperand;
          lOperand = expression.getLOperand();
        }
        // The innermost binary expression reached by the loop is handled by normal recursion. The
        // cursor then simply moves to the next sibling, because a binary expression never consumes
        // its siblings.
        appendDescriptors(expression.getNode(), document, descriptors);
        child = child.getTreeNext();
      } else {
        final ASTNode oldChild = child;
        child = appendDescriptors(oldChild, document, descriptors).getTreeNext();
      }
    }
    return node;
  }

  private static boolean isShortSingleLineComment(final ASTNode node) {
    final String text = node.getText();
    if (text.indexOf('\n') != -1) return false;
    return text.length() < SHORT_COMMENT_LENGTH;
  }

  /**
   * Returns true when the ordinary fold should be skipped. That happens when the range runs past
   * the document end, the node fits on one line, a one-line-function fold was added, the node is
   * the body of a whole-file module wrapper, or the block opens on its case label's line.
   * Short-circuiting means tryFoldOneLineFunction runs only for in-bounds multi-line nodes.
   */
  private boolean foldSmallBlock(final ASTNode node, final Document document, final List<? super FoldingDescriptor> descriptors) {
    final TextRange textRange = node.getTextRange();
    return textRange.getEndOffset() > document.getTextLength() ||
           document.getLineNumber(textRange.getStartOffset()) == document.getLineNumber(textRange.getEndOffset()) ||
           tryFoldOneLineFunction(node, document, descriptors) ||
           isModulePatternChild(node) ||
           blockStatementIsEntireSwitchClause(document, node);
  }

  /**
   * For a function body that is empty or holds one single-line statement, adds folds that show the
   * whole function on one line and returns true. In every other case it adds nothing and returns
   * false, so the caller falls back to a normal block fold.
   */
  private boolean tryFoldOneLineFunction(@NotNull final ASTNode node, @NotNull final Document document,
                                         @NotNull final List<? super FoldingDescriptor> descriptors) {
    if (!JSCodeFoldingSettings.getInstance().isCollapseOneLineFunctions()) return false;

    if (!isFunctionBlockBody(node)) return false;
    final ASTNode nodeTreeParent = node.getTreeParent();
    final JSFunction function = ObjectUtils.tryCast(nodeTreeParent.getPsi(), JSFunction.class);
    if (function == null) return false;
    JSBlockStatement body = function.getBlock();
    if (body == null) return false;
    JSSourceElement[] statements = body.getStatementListItems();

    if (statements.length > 1) return false;

    final ASTNode left = body.getNode().findChildByType(JSTokenTypes.LBRACE);
    final ASTNode right = body.getNode().findChildByType(JSTokenTypes.RBRACE);
    if (left == null || right == null) return false;

    // Non-arrow function expressions have their head text replaced by getFunctionLeftText. Other
    // functions keep their head text, and only the part from just after it through the body's
    // braces is folded.
    boolean showAsAnonymous = function instanceof JSFunctionExpression && !function.isArrowFunction();
    TextRange functionRange = function.getTextRange();
    int leftStart;
    String functionLeftText;
    if (showAsAnonymous) {
      leftStart = functionRange.getStartOffset();
      functionLeftText = getFunctionLeftText(function);
    } else {
      // The left fold starts right after the last code token before the body, such as the ")" of
      // the parameter list. Any whitespace or comment before "{" is hidden with the brace.
      PsiElement nonSpaceBeforeLeft = PsiTreeUtil.skipWhitespacesAndCommentsBackward(body);
      leftStart = nonSpaceBeforeLeft != null ? nonSpaceBeforeLeft.getTextRange().getEndOffset() : left.getTextRange().getStartOffset();
      functionLeftText = " { ";
    }
    int rightEnd = functionRange.getEndOffset();

    // Empty bodies whose braces are at most two lines apart become one fold over the rest of the
    // function. For example, "function () {\n}" shows as "() => {}" and a declaration shows its
    // head followed by " {}".
    if (statements.length == 0) {
      // check for empty functions that have { } at most two lines apart
      if (!linesAreClose(document, left.getTextRange().getEndOffset(), right.getTextRange().getStartOffset(), 2)) return false;

      FoldingGroup group = FoldingGroup.newGroup("empty-one-liner");

      // Trailing space is trimmed so that " { " becomes " {" before "}" is appended.
      String text = StringUtil.trimTrailing(functionLeftText) + "}";
      descriptors.add(new FoldingDescriptor(nodeTreeParent, new TextRange(leftStart, rightEnd), group, text,
                                            Boolean.valueOf(getCodeFoldingSettings().isCollapseOneLineFunctions()),
                                            Collections.<TextRange>emptySet()));
      return true;
    }


    final JSSourceElement statement = statements[0];
    if (statement == null) return false;
    final TextRange stRange = statement.getTextRange();
    // The single statement must fit on one line, and each brace must be at most one line away from
    // it.
    if (!linesAreClose(document, stRange.getStartOffset(), stRange.getEndOffset(), 0)) return false;

    // do not fold if space between braces is more than one line
    if (!linesAreClose(document, left.getTextRange().getEndOffset(), stRange.getStartOffset(), 1) ||
        !linesAreClose(document, stRange.getEndOffset(), right.getTextRange().getEndOffset(), 1)) return false;

    int leftEnd = stRange.getStartOffset();
    int rightStart = stRange.getEndOffset();
    // Both side folds must span more than one character, matching the minimum length that
    // addDescriptorForRange also requires.
    if (leftEnd <= leftStart + 1 || rightEnd <= rightStart + 1) return false;

    // The two folds share a group, so they collapse and expand together. For example, "function
    // (a) {\n  return a;\n}" shows as "a => { return a; }".
    FoldingGroup group = FoldingGroup.newGroup("one-liner");

    descriptors.add(new FoldingDescriptor(left, new TextRange(leftStart, leftEnd), group, functionLeftText, Boolean.TRUE,
                                          Collections.<TextRange>emptySet()));
    descriptors.add(new FoldingDescriptor(right, new TextRange(rightStart, rightEnd), group, " }", Boolean.TRUE,
                                          Collections.<TextRange>emptySet()));
    return true;
  }

  /**
   * Builds the head text that replaces an anonymous function. Blank parts are dropped and the
   * parts are joined with no separator, and a single space is appended. Without a name, " => {" is
   * used instead of " {".
   */
  private static String getFunctionLeftText(@NotNull final JSFunction function) {
    int length = function.getParameters_2().length;
    String name = function instanceof JSFunctionExpression ? null : function.getName();

    final String parameters;
    if (length > 0) {
      // Parentheses are left out only when there is exactly one parameter and no name. For
      // example, one parameter "a" gives "a", while "a, b" gives "(a, b)".
      boolean wrap = length != 1 || !isEmptyOrSpaces(name);
      parameters = Arrays.stream(function.getParameters_2()).map(p -> p.getName()).collect(joining(", ", wrap ? "(" : "", wrap ? ")" : ""));
    }
    else {
      parameters = "()";
    }

    JSAttributeList attributes = function.getAttributeList();
    String attributesText = attributes == null ? null : notNullize(attributes.getText()) + " ";
    // The attribute list text is followed by a space, and the get/set prefix and "*" for
    // generators are added before the name, for example "get value() {" plus the trailing space.
    return Stream.of(attributesText, function.isGetProperty() ? "get " : function.isSetProperty() ? "set " : "", function.isGenerator() ? "*" : "",
                     name, parameters, name == null ? " => {" : " {")
      .filter(m -> !isEmptyOrSpaces(m))
      .collect(joining("", "", " "));
  }

  /**
   * True when the two offsets lie on lines at most maxDiff apart, in either order.
   */
  private static boolean linesAreClose(@NotNull final Document document, final int off1, final int off2, int maxDiff) {
    final int ln1 = document.getLineNumber(off1);
    final int ln2 = document.getLineNumber(off2);
    return Math.abs(ln1 - ln2) <= maxDiff;
  }

  /**
   * True for a block that opens on the same line as its case clause, as in "case 1: {". The
   * case-clause fold then already hides that body.
   */
  private static boolean blockStatementIsEntireSwitchClause(Document document, ASTNode node) {
    ASTNode parent = node.getTreeParent();
    return node.getElementType() == BLOCK_STATEMENT
        && parent.getElementType() == CASE_CLAUSE
        && document.getLineNumber(node.getStartOffset()) == document.getLineNumber(parent.getStartOffset());
  }

  /**
   * Matches the body of a function expression that is wrapped in parentheses and called directly,
   * as in "(function () {...})()". It counts only when the enclosing statement is the file's sole
   * JS element, so a whole-file wrapper body is not folded.
   */
  private static boolean isModulePatternChild(final ASTNode node) {
    PsiElement parent = node.getTreeParent().getPsi();

    if (parent instanceof JSFunctionExpression) {
      parent = parent.getParent();

      if (parent instanceof JSParenthesizedExpression) {
        PsiElement currentParent = parent;
        parent = parent.getParent();

        return parent instanceof JSCallExpression &&
            ((JSCallExpression) parent).getMethodExpression() == currentParent &&
            isModulePattern(PsiTreeUtil.getParentOfType(parent, JSStatement.class));
      }
    }

    return false;
  }

  /**
   * The statement must sit directly in the file, with no other JSElement sibling before or after
   * it. Whitespace and comments in between are skipped.
   */
  private static boolean isModulePattern(final PsiElement element) {
    if (element != null && element.getParent() instanceof JSFile) {
      PsiElement sibling = element.getNextSibling();

      while (sibling != null && !(sibling instanceof JSElement)) {
        sibling = sibling.getNextSibling();
      }

      if (sibling == null) {
        // no JS element follows; the pattern holds if none precedes either

        sibling = element.getPrevSibling();

        while (sibling != null && !(sibling instanceof JSElement)) {
          sibling = sibling.getPrevSibling();
        }

        return sibling == null;
      }
    }

    return false;
  }

  /**
   * Ranges of length 0 or 1 are silently dropped. No region is created for them, and the
   * descriptor carries no group.
   */
  private void addDescriptorForRange(@NotNull final ASTNode node, @NotNull List<? super FoldingDescriptor> descriptors, @NotNull final TextRange range, @NotNull final String placeHolder, boolean collapsedByDefault) {
    if (range.getLength() > 1) {
      FoldingDescriptor descriptor = new FoldingDescriptor(node, range, null, placeHolder, collapsedByDefault, Collections.emptySet());
      // Import regions are marked as removable when collapsed.
      descriptor.setCanBeRemovedWhenCollapsed(isImportNode(node.getElementType()));
      descriptors.add(descriptor);
    }
  }

  /**
   * First tries to fold a run of consecutive imports. If that added nothing, it falls back to
   * folding a single multi-line ES6 import declaration from just after "import ".
   */
  private ASTNode collapseImport(@NotNull Document document, @NotNull ASTNode node, @NotNull List<? super FoldingDescriptor> descriptors) {
    int sizeBeforeCollapse = descriptors.size();
    String placeHolder = "...";

    ASTNode nodeResult = collapseConsequentNodesOfSpecifiedType(
      node,
      descriptors,
      getImportTokenTypes(),
      placeHolder,
      getCodeFoldingSettings().isCollapseImports()
    );

    // A changed list size means the run fold was added, so the run's last node is returned to skip
    // the imports it covers.
    if (descriptors.size() != sizeBeforeCollapse) return nodeResult;

    if (isMultiline(document, node)) {
      final TextRange nodeRange = node.getTextRange();
      addDescriptorForRange(node, descriptors, new TextRange(nodeRange.getStartOffset() + IMPORT_OFFSET, nodeRange.getEndOffset()), placeHolder,
                            getCodeFoldingSettings().isCollapseImports());
    }
    return node;
  }

  /**
   * Subclasses can widen or narrow which nodes are treated as imports. Both the grouping and the
   * removable flag rely on this set.
   */
  protected TokenSet getImportTokenTypes() {
    return IMPORTS;
  }

  /**
   * Only ES6 import declarations qualify, and only when their start and end offsets fall on
   * different lines.
   */
  private static boolean isMultiline(Document document, ASTNode node) {
    if (!isMultilineNodeType(node)) return false;

    final TextRange nodeRange = node.getTextRange();
    final int startNumber = document.getLineNumber(nodeRange.getStartOffset());
    final int endNumber = document.getLineNumber(nodeRange.getEndOffset());
    return endNumber - startNumber > 0;
  }

  private static boolean isMultilineNodeType(ASTNode node) {
    return ES6ElementTypes.IMPORT_DECLARATION == node.getElementType();
  }

  /**
   * Extends from startNode across siblings that are separated only by whitespace and have a type
   * in tokens, and folds the whole run. If nothing beyond startNode joined the run, nothing is
   * added and startNode is returned, unless it is a source-map comment.
   */
  @NotNull
  private ASTNode collapseConsequentNodesOfSpecifiedType(@NotNull final ASTNode startNode,
                                                         @NotNull List<? super FoldingDescriptor> descriptors,
                                                         @NotNull final TokenSet tokens,
                                                         @NotNull final String placeHolder, boolean collapsedBD)
  {
    final PsiElement startElement = startNode.getPsi();
    PsiElement endElement = startElement;
    PsiElement current = startElement.getNextSibling();

    // For line comments, a blank line ends the run, so separate comment paragraphs fold
    // separately.
    boolean stopAtFirstNontrivialLine = startNode.getElementType() == END_OF_LINE_COMMENT;

    boolean containsCustomRegionMarker = isCustomRegionElement(endElement);

    while (current instanceof PsiWhiteSpace) {
      if (stopAtFirstNontrivialLine) {
        String text = current.getText();

        // The whitespace starts with a newline and holds a second newline, which means there is at
        // least one empty line between the comments.
        if (text.startsWith("\n") && text.indexOf('\n', 1) > 0) {
          break;
        }
      }
      current = current.getNextSibling();

      // Each matching sibling after the whitespace becomes the new end of the run. Any other
      // sibling ends the loop, because it is not whitespace.
      if (current != null && tokens.contains(current.getNode().getElementType())) {
        endElement = current;

        if (isCustomRegionElement(endElement)) {
          // custom region markers inside the sequence suppress this region
          containsCustomRegionMarker = true;
        }
        current = current.getNextSibling();
      }
    }

    boolean sourceMaps = isSourceMapsComment(startNode);

    // A single source-map comment is still folded, from after its prefix to its end.
    if (startNode.getPsi() != endElement || sourceMaps) {
      int adjustmentOffset = 0;

      if (isImportNode(startNode.getElementType())) {
        adjustmentOffset = IMPORT_OFFSET;
      }
      else if (sourceMaps) {
        adjustmentOffset = SOURCE_MAPS_PREFIX.length();
      }

      final TextRange rangeToFold = new TextRange(
        startNode.getStartOffset() + adjustmentOffset,
        endElement.getNode().getStartOffset() + endElement.getTextLength()
      );

      // The run's end node is returned even when the fold is skipped because of a custom region
      // marker, so the caller still moves past the whole run.
      if (!containsCustomRegionMarker) {
        addDescriptorForRange(startNode, descriptors, rangeToFold, placeHolder, collapsedBD);
      }
      return endElement.getNode();
    }
    //noinspection ConstantConditions
    return startNode;
  }

  private boolean isImportNode(@NotNull final IElementType type) {
    return getImportTokenTypes().contains(type);
  }

  /**
   * A line comment that begins with SOURCE_MAPS_PREFIX.
   */
  private static boolean isSourceMapsComment(@NotNull final ASTNode element) {
    return element.getElementType() == END_OF_LINE_COMMENT && startsWith(element.getChars(), SOURCE_MAPS_PREFIX);
  }

  /**
   * Every descriptor built here is given its placeholder directly.
   */
  @Override
  protected String getLanguagePlaceholderText(@NotNull ASTNode node, @NotNull TextRange range) {
    return null;
  }

  /**
   * Returns "// " plus up to 50 characters of the first comment in the run whose text after "//"
   * trims to more than one character, followed by "...". If no such comment is found, it returns
   * "//...".
   */
  @NotNull
  private static String endOfLineCommentPlaceholder(@NotNull ASTNode node) {
    if (isSourceMapsComment(node)) {
      return "...";
    }

    // The walk continues only while the node under inspection is followed by whitespace containing
    // a newline. It then jumps over that whitespace to the next node, and stops at the end of the
    // siblings.
    for (ASTNode treeNext = node.getTreeNext(); isNewLine(treeNext); treeNext = node == null ? null : node.getTreeNext()) {
      String text = node.getText();
      if (text.startsWith("//")) {
        text = text.substring(2).trim();
        if (text.length() > 1) {
          return "// " + (text.length() > 50 ? text.substring(0, 50) : text) + "...";
        }
      }
      node = treeNext.getTreeNext();
    }

    return "//...";
  }

  @NotNull
  private static String cStyleCommentPlaceholder(@NotNull ASTNode node) {
    final ASTNode treePrev = node.getTreePrev();
    final ASTNode treeNext = node.getTreeNext();

    if (isShortSingleLineComment(node)) {
      return "/*...*/";
    }

    // Applies only when the comment is bounded by newline whitespace or by the edge of its parent
    // on both sides.
    if ((treePrev == null || isNewLine(treePrev)) && (treeNext == null || isNewLine(treeNext))) {
      String text = node.getText();
      if (text.startsWith("/*") && text.endsWith("*/") && text.length() >= 4) {
        text = text.substring(2, text.length() - 2);
        for (String part : text.split("[\r\n]")) {
          part = StringUtil.trimLeading(part.trim(), '*');
          if (part.length() > 1) {
            if (part.length() > 50) {
              part = part.substring(0, 50);
            }
            return "/* " + part + "...*/";
          }
        }
      }
    }

    return "/*...*/";
  }

  @NotNull
  private static String docCommentPlaceholder(@NotNull ASTNode node) {
    final String text = node.getText();
    StringTokenizer tokenizer = new StringTokenizer(text, "\n\r");
    Matcher matcher;

    String firstLine = "";

    boolean firstToken = true;

    while (tokenizer.hasMoreTokens()) {
      ProgressManager.checkCanceled();
      String candidate = tokenizer.nextToken();
      // The pattern drops a leading "/", stars and trailing stars or "/". Group 1 keeps the
      // whitespace before the text, and group 2 holds the text itself.
      matcher = DOC_COMMENT_CONTENT.matcher(candidate);
      if (matcher.matches()) {
        String content = matcher.group(2);
        if (!isEmpty(content)) {
          firstLine = matcher.group(1) + content + " ";
          break;
        }
      }
      firstToken = false;
    }

    // Still true only when the first line already had content, or when the text produced no line
    // at all. In that case the comment is treated as a one-liner.
    if (firstToken) {
      matcher = DOC_TYPE_COMMENT.matcher(firstLine);
      if (matcher.matches()) {
        String typeString = matcher.group(1);

        if (isEmpty(typeString)) {
          typeString = matcher.group(2);
        }

        if (!isEmpty(typeString)) {
          return "/*" + typeString + "*/";
        }
      }
      return "/**...*/";
    }

    return isShortSingleLineComment(node) ? "/**...*/" : ("/**" + firstLine + "...*/");
  }

  /**
   * Applied to each line of a doc comment, for example " * Returns the sum." gives group 1 " " and
   * group 2 "Returns the sum.".
   */
  private static final Pattern DOC_COMMENT_CONTENT = Pattern.compile("^\\s*/?\\**(\\s*)(.*?)\\s*\\**/?$");

  private static final Pattern DOC_TYPE_COMMENT = Pattern.compile(
          // @type tag
          "\\s*@type\\s+(?:" +
          // group 1: unbraced type name, optionally an import(...) expression
          "((?:[.#~])?(?:import\\s*\\((?:'(?:[^\"\\\\]|\\\\.)+'|\"(?:[^\"\\\\]|\\\\.)+\")\\)" +
          // name with module:, event: or external: prefix
          "|(?:module:|event:|external:)(?:[^.~#\\s:(){}\\[\\]<>?!='\",|&*@`\\p{C}]+|\"(?:[^\"\\\\]|\\\\.)+\"|'(?:[^'\\\\]|\\\\.)+')" +
          // plain name (simplified)
          "|[^.~#\\s:(){}\\[\\]<>?!='\",|&*@`\\p{C}]+)" +
          // member separator
          "(?:[.#~]" +
          // further name parts (simplified)
          "(?:module:|event:|external:)?(?:[^.~#\\s:(){}\\[\\]<>?!='\",|&*@`\\p{C}]+|\"(?:[^\"\\\\]|\\\\.)+\"|'(?:[^'\\\\]|\\\\.)+')" +
          // optional trailing separator
          ")*(?:[.#~])?)" +
          // group 2: braced type specification
          "|\\{(.+)}" +
          ") ");

  /**
   * Maximum number of characters kept from a string template's first line in its placeholder.
   */
  private static final int MAX_COMMENT_TEXT_LEFT = 50;

  /**
   * True for whitespace that contains a line break; null and non-whitespace nodes give false.
   */
  private static boolean isNewLine(ASTNode treePrev) {
    return treePrev instanceof PsiWhiteSpace && treePrev.getText().contains("\n");
  }

  /**
   * Used for most block, switch and class-body folds, and as the fallback placeholder for object
   * literals.
   */
  protected String getBlockPlaceholderText() {
    return "{...}";
  }

  /**
   * Prefers a property named "id" or "name" whose value is a literal or an accurate reference
   * expression. Otherwise it keeps the first property whose value is a reference or a quoted
   * literal.
   */
  private String getObjectPlaceholderText(@NotNull final JSObjectLiteralExpression node) {
    JSProperty candidate = null;

    final JSProperty[] properties = node.getProperties();
    for (final JSProperty property : properties) {
      final String name = property.getName();

      // For { type: 'x', id: 5 }, "type" is picked first. "id" then replaces it and the loop
      // stops, which gives "{id: 5...}".
      final boolean isId = "id".equals(name) || "name".equals(name);
      final JSExpression value = property.getValue();
      if (JSSymbolUtil.isAccurateReferenceExpression(value) ||
          (value instanceof JSLiteralExpression && (isId || ((JSLiteralExpression)value).isQuotedLiteral()))
        ) {
        // An id or name property always replaces an earlier candidate. Any other property is kept
        // only if it is the first one found.
        if (candidate == null || isId) {
          candidate = property;
        }
        if (isId) break;
      }
    }

    if (candidate != null) {
      PsiElement nameElement = candidate.getNameIdentifier();
      JSExpression valueElement = candidate.getValue();
      return getFoldedTestByProperty(nameElement != null ? nameElement.getText() : "",
                                     valueElement != null ? valueElement.getText() : "");
    }

    return getBlockPlaceholderText();
  }

  /**
   * Shows the template's first line, at most 50 characters and trimmed, inside backticks. For
   * example, "`hello ${x}\nworld`" becomes "`hello ${x}...`".
   */
  @NotNull
  private static String getStringTemplatePlaceholder(@NotNull final ASTNode templateExpressionNode) {
    String text = templateExpressionNode.getText();
    // The outer backticks are removed and escaped backticks are unescaped before the text is
    // shortened.
    text = StringUtil.unquoteString(text, '`');
    text = StringUtil.unescapeChar(text, '`');
    final int lineEnd = text.indexOf('\n');
    if (lineEnd >= 0) {
      text = text.substring(0, lineEnd);
    }
    text = text.substring(0, Math.min(text.length(), MAX_COMMENT_TEXT_LEFT));
    text = text.trim();
    return '`' + text + "...`";
  }

  /**
   * Subclasses may change the format. The default joins the name and value as "{name: value...}".
   */
  @NotNull
  protected String getFoldedTestByProperty(String nameText, String valueText) {
    return "{" + nameText + ": " + valueText + "...}";
  }

  /**
   * Supplies every setting read through getCodeFoldingSettings. tryFoldOneLineFunction's on/off
   * check reads JSCodeFoldingSettings.getInstance() instead.
   */
  protected abstract JSCodeFoldingSettings getCodeFoldingSettings();

  /**
   * True only for a comment that is the first child of a file node, and only when the file-header
   * setting is on.
   */
  private boolean isCollapseFileHeaderComment(@NotNull final ASTNode node) {
    final ASTNode parentNode = node.getTreeParent();
    final IElementType parentType = parentNode != null ? parentNode.getElementType() : null;
    if (parentType instanceof JSFileElementType && node.getTreePrev() == null && node.getPsi() instanceof PsiComment) {
      return getCodeFoldingSettings().isCollapseFileHeaders();
    }
    return false;
  }

  protected boolean isRegionCollapsedByDefault(@NotNull ASTNode node) {
    return false;
  }

  /**
   * A block counts as a function body when its direct parent has one of the function element types
   * listed in isFunction.
   */
  private static boolean isFunctionBlockBody(@NotNull final ASTNode node) {
    if (BLOCK_STATEMENTS.contains(node.getElementType())) {
      ASTNode parent = node.getTreeParent();
      return parent != null && isFunction(parent.getElementType());
    }

    return false;
  }

  private static boolean isFunction(final IElementType type) {
    return FUNCTION_DECLARATIONS.contains(type) ||
      FUNCTION_EXPRESSIONS.contains(type) ||
      JSStubElementTypes.TYPESCRIPT_FUNCTION.equals(type) ||
      JSStubElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION.equals(type);
  }

  /**
   * Only line comments and other comments without a newline are considered as custom region
   * markers.
   */
  @Override
  protected final boolean isCustomFoldingCandidate(@NotNull final ASTNode node) {
    return node.getElementType() == JSTokenTypes.END_OF_LINE_COMMENT ||
           (node.getPsi() instanceof PsiComment && !node.textContains('\n'));
  }

  /**
   * Custom region markers are looked for directly inside files, block statements and embedded
   * contents.
   */
  @Override
  protected final boolean isCustomFoldingRoot(@NotNull final ASTNode node) {
    final IElementType nodeType = node.getElementType();
    return
      nodeType == JSFileElementTypes.FILE ||
      BLOCK_STATEMENTS.contains(nodeType) ||
      EMBEDDED_CONTENTS.contains(nodeType);
  }
}
