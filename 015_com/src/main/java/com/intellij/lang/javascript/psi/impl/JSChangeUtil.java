package com.intellij.lang.javascript.psi.impl;

import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.function.BiFunction;

/**
 * Changes of the JavaScript tree: elements added next to others and statements replaced.
 */
public final class JSChangeUtil {
  private JSChangeUtil() {
  }

  /** Adds a copy of the element to the parent before the anchor (at the end for no anchor), and gives the copy. */
  public static PsiElement doAddBefore(PsiElement parent, PsiElement element, PsiElement anchor) {
    ASTNode copy = element.getNode().copyElement();
    parent.getNode().addChild(copy, anchor == null ? null : anchor.getNode());
    return inTree(copy, anchor == null ? parent.getNode().getLastChildNode() : anchor.getNode().getTreePrev());
  }

  /** Adds a copy of the element to the parent after the anchor (at the start for no anchor), and gives the copy. */
  public static PsiElement doAddAfter(PsiElement parent, PsiElement element, PsiElement anchor) {
    ASTNode before = anchor == null ? parent.getNode().getFirstChildNode() : anchor.getNode().getTreeNext();
    ASTNode copy = element.getNode().copyElement();
    parent.getNode().addChild(copy, before);
    return inTree(copy, before == null ? parent.getNode().getLastChildNode() : before.getTreePrev());
  }

  /** The added copy, or, where the tree took in a node of its own for it (a leaf made apart from a tree), that node. */
  private static PsiElement inTree(ASTNode copy, ASTNode placed) {
    return copy.getTreeParent() == null && placed != null && placed.getElementType() == copy.getElementType() ? placed.getPsi() : copy.getPsi();
  }

  /**
   * Puts the other expression in the expression's place, in parentheses where the operator around binds tighter, and
   * gives the copy now in the tree.
   */
  public static JSExpression replaceExpression(JSExpression expression, JSExpression other) {
    if (com.intellij.lang.javascript.psi.util.JSParenthesesUtils.needsParenthesis(expression, other, false)) {
      other = JSPsiElementFactory.createJSExpression("(" + other.getText() + ")", expression);
    }
    return (JSExpression)JSElementImpl.replaceInParent(expression, other);
  }

  /**
   * After an element was added to a list between the brackets, adds the commas that keep it apart from its neighbours,
   * through the list's own ways of adding (so that they do not call back here).
   */
  public static void addCommaIfNeeded(PsiElement element, IElementType lbracket, IElementType rbracket,
                                      BiFunction<PsiElement, PsiElement, PsiElement> addBefore,
                                      BiFunction<PsiElement, PsiElement, PsiElement> addAfter) {
    PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(element);
    if (next != null && !isToken(next, JSTokenTypes.COMMA) && !isToken(next, rbracket)) {
      addAfter.apply((PsiElement)ASTFactory.leaf(JSTokenTypes.COMMA, ","), element);
    }
    PsiElement prev = PsiTreeUtil.skipWhitespacesAndCommentsBackward(element);
    if (prev != null && !isToken(prev, JSTokenTypes.COMMA) && !isToken(prev, lbracket)) {
      addBefore.apply((PsiElement)ASTFactory.leaf(JSTokenTypes.COMMA, ","), element);
    }
  }

  /**
   * Deletes the element of a comma-separated list together with the comma that keeps it apart from its neighbours:
   * the one after it, or for the last of the list the one before it.
   */
  public static void removeRangeWithRemovalOfCommas(PsiElement element, PsiElement[] elements) {
    PsiElement first = element;
    PsiElement last = element;
    PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(element);
    if (next != null && isToken(next, JSTokenTypes.COMMA)) {
      last = next;
    }
    else {
      PsiElement prev = PsiTreeUtil.skipWhitespacesAndCommentsBackward(element);
      if (prev != null && isToken(prev, JSTokenTypes.COMMA)) first = prev;
    }
    element.getParent().deleteChildRange(first, last);
  }

  /** Puts an identifier of the new name in the identifier's place in the parent. */
  public static void doIdentifierReplacement(PsiElement parent, PsiElement identifier, String newName) {
    parent.getNode().replaceChild(identifier.getNode(), createNameIdentifier(parent.getProject(), newName, DialectDetector.languageDialectOfElement(parent)));
  }

  /** The keyword to declare a new variable with at the element: {@code let} where the language has it, else {@code var}. */
  public static com.intellij.lang.javascript.psi.JSVarStatement.VarKeyword getVariableKeyword(PsiElement element) {
    return DialectDetector.hasFeature(element, com.intellij.lang.javascript.dialects.JSLanguageFeature.LET_DEFINITIONS)
           ? com.intellij.lang.javascript.psi.JSVarStatement.VarKeyword.LET : com.intellij.lang.javascript.psi.JSVarStatement.VarKeyword.VAR;
  }

  /** An identifier of the name, parsed in the dialect. */
  public static ASTNode createNameIdentifier(Project project, String name, JSLanguageDialect dialect) {
    return findLeaf(createStatementFromText(project, name + ";", dialect), JSKeywordSets.IDENTIFIER_NAMES);
  }

  /** A property name of the text (an identifier, a quoted string or a number), parsed in the context's language; where the
   * context is a quoted name, the new name takes its quotes. */
  public static ASTNode createPropertyNameWithContext(String name, ASTNode context) {
    String quote = context.getText().isEmpty() ? "" : context.getText().substring(0, 1);
    if ((quote.equals("'") || quote.equals("\"")) && !name.startsWith(quote)) name = quote + name + quote;
    ASTNode statement = createStatementFromTextWithContext("({" + name + ": 0});", context.getPsi());
    return findLeaf(statement, JSKeywordSets.PROPERTY_NAMES);
  }

  /** The first leaf of the node's tree whose type is among the types. */
  private static ASTNode findLeaf(ASTNode node, TokenSet types) {
    if (node == null) return null;
    if (node.getFirstChildNode() == null) return types.contains(node.getElementType()) ? node : null;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      ASTNode leaf = findLeaf(child, types);
      if (leaf != null) return leaf;
    }
    return null;
  }

  private static boolean isToken(PsiElement element, IElementType type) {
    return element.getNode() != null && element.getNode().getElementType() == type;
  }

  /** The first node of the text, parsed as a file of the context's language: a statement, or a comment. */
  public static ASTNode createJSTreeFromTextWithContext(String text, PsiElement context) {
    return firstNode(parse(context.getProject(), text, languageOf(context)), false);
  }

  /** The first statement of the text, parsed in the context's language. */
  public static ASTNode createStatementFromTextWithContext(String text, PsiElement context) {
    return firstNode(parse(context.getProject(), text, languageOf(context)), true);
  }

  /** The first node of the text, parsed as JavaScript: a statement, or a comment. */
  public static ASTNode createJSTreeFromText(Project project, String text) {
    return createJSTreeFromText(project, text, com.intellij.lang.javascript.JavascriptLanguage.INSTANCE);
  }

  /** The first node of the text, parsed as a file of the language: a statement, or a comment. */
  public static ASTNode createJSTreeFromText(Project project, String text, Language language) {
    return firstNode(parse(project, text, language), false);
  }

  /** The first statement of the text, parsed in the dialect. */
  public static ASTNode createStatementFromText(Project project, String text, JSLanguageDialect dialect) {
    return firstNode(parse(project, text, dialect != null ? dialect : JavascriptLanguage.INSTANCE), true);
  }

  /** The expression of the text, parsed as JavaScript; null where the text is no expression. */
  public static ASTNode createExpressionFromText(Project project, String text) {
    ASTNode statement = createJSTreeFromText(project, text);
    return statement != null && statement.getElementType() == JSElementTypes.EXPRESSION_STATEMENT ? statement.getFirstChildNode() : null;
  }

  /** The expression of the text, parsed in the context's language; null where the text is no expression. */
  public static PsiElement createExpressionWithContext(String text, PsiElement context) {
    ASTNode statement = createStatementFromTextWithContext(text, context);
    if (statement == null || statement.getElementType() != JSElementTypes.EXPRESSION_STATEMENT) return null;
    ASTNode expression = statement.getFirstChildNode();
    return expression != null && expression.getPsi() instanceof JSExpression &&
           expression.getTextLength() == text.trim().length() ? expression.getPsi() : null;
  }

  /** The expression of the text, of the class, parsed in the context's language (in parentheses, so that {@code {}} is an object); else null. */
  public static <T extends PsiElement> T createExpressionPsiWithContext(String text, PsiElement context, Class<T> type) {
    PsiElement parenthesized = createExpressionWithContext("(" + text + ")", context);
    PsiElement expression = parenthesized instanceof com.intellij.lang.javascript.psi.JSParenthesizedExpression
                            ? ((com.intellij.lang.javascript.psi.JSParenthesizedExpression)parenthesized).getInnerExpression() : null;
    return type.isInstance(expression) ? type.cast(expression) : null;
  }

  /** An identifier of the name, parsed in the context's language. */
  public static ASTNode createNameIdentifierWithContext(String name, PsiElement context) {
    return findLeaf(createStatementFromTextWithContext(name + ";", context), JSKeywordSets.IDENTIFIER_NAMES);
  }

  /** The type of the text, written as a variable's type in the context's language; null where it is none. */
  public static PsiElement tryCreateTypeElement(String text, PsiElement context) {
    ASTNode statement = createStatementFromTextWithContext("var a: " + text, context);
    return statement == null ? null : PsiTreeUtil.findChildOfType(statement.getPsi(), TypeScriptType.class);
  }

  /** The parameter of the text, written as a function's only parameter in the context's language. */
  public static com.intellij.lang.javascript.psi.JSParameterListElement createParameter(String text, PsiElement context) {
    ASTNode function = createStatementFromTextWithContext("function f(" + text + ") {}", context);
    ASTNode list = function == null ? null : function.findChildByType(JSStubElementTypes.PARAMETER_LIST);
    for (ASTNode child = list == null ? null : list.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      IElementType type = child.getElementType();
      if (type == JSStubElementTypes.FORMAL_PARAMETER || type == JSStubElementTypes.DESTRUCTURING_PARAMETER) {
        return (com.intellij.lang.javascript.psi.JSParameterListElement)child.getPsi();
      }
    }
    return null;
  }

  /**
   * An empty element of the type with a tree around it (a dummy declaration parsed in the context's language), to fill
   * and put in place; a lone node where the dummy has none of the type.
   */
  public static ASTNode createCompositeElementWithDummyHolder(PsiElement context, IElementType type) {
    ASTNode found = findNode(parse(context.getProject(), "function __dummy(){}", languageOf(context)).getNode(), type);
    if (found != null && found.getFirstChildNode() != null) found.removeRange(found.getFirstChildNode(), null);
    return found != null ? found : new com.intellij.psi.impl.source.tree.CompositeElement(type);
  }

  /** The first element of the class that the text gives as a member of a class, parsed in the context's language. */
  public static <T extends PsiElement> T createClassMemberPsiFromTextWithContext(String text, PsiElement context, Class<T> memberClass) {
    PsiFile file = parse(context.getProject(), "class __dummy {\n" + text + "\n}", languageOf(context));
    com.intellij.lang.javascript.psi.ecmal4.JSClass dummy = PsiTreeUtil.findChildOfType(file, com.intellij.lang.javascript.psi.ecmal4.JSClass.class);
    return dummy == null ? null : PsiTreeUtil.findChildOfType(dummy, memberClass);
  }

  private static ASTNode findNode(ASTNode node, IElementType type) {
    if (node.getElementType() == type) return node;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      ASTNode found = findNode(child, type);
      if (found != null) return found;
    }
    return null;
  }

  private static Language languageOf(PsiElement context) {
    JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(context);
    return dialect != null ? dialect : JavascriptLanguage.INSTANCE;
  }

  private static PsiFile parse(Project project, String text, Language language) {
    return PsiFileFactory.getInstance(project).createFileFromText("dummy", language, text);
  }

  private static ASTNode firstNode(PsiFile file, boolean skipComments) {
    for (ASTNode child = file.getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      IElementType type = child.getElementType();
      if (type == JSTokenTypes.WHITE_SPACE || type == com.intellij.psi.TokenType.WHITE_SPACE) continue;
      if (skipComments && JSTokenTypes.COMMENTS.contains(type)) continue;
      return child;
    }
    return null;
  }

  /** A new node of the type holding the two tokens with their texts, to put in place in the context's tree. */
  public static PsiElement createTwoTokenComposite(PsiElement context, IElementType type, IElementType firstType, IElementType secondType,
                                                   String firstText, String secondText) {
    ASTNode composite = createCompositeElementWithDummyHolder(context, type);
    composite.addChild(ASTFactory.leaf(firstType, firstText));
    composite.addChild(ASTFactory.leaf(secondType, secondText));
    return composite.getPsi();
  }

  /** A new leaf of the token type with the text, to add or put in place in the context's tree. */
  public static PsiElement createTokenElement(PsiElement context, IElementType type, String text) {
    return (PsiElement)ASTFactory.leaf(type, text);
  }

  /** Adds a white space leaf with the text under the parent, before the anchor (at the end for a null anchor). */
  public static void addWs(ASTNode parent, ASTNode anchorBefore, String text) {
    parent.addChild(ASTFactory.leaf(com.intellij.psi.TokenType.WHITE_SPACE, text), anchorBefore);
  }

  /**
   * What the reference resolves to, through variables initialized by another name or by a function or class expression
   * ({@code var A = B}, {@code var A = function() {}}) to that; the reference's own result where it stands for no such
   * variable.
   */
  public static PsiElement deepResolve(com.intellij.lang.javascript.psi.JSReferenceExpression reference) {
    PsiElement resolved = reference.resolve();
    java.util.Set<PsiElement> seen = new java.util.HashSet<>();
    while (resolved instanceof com.intellij.lang.javascript.psi.JSVariable && seen.add(resolved)) {
      JSExpression initializer = ((com.intellij.lang.javascript.psi.JSVariable)resolved).getInitializer();
      if (initializer instanceof com.intellij.lang.javascript.psi.JSReferenceExpression) {
        resolved = ((com.intellij.lang.javascript.psi.JSReferenceExpression)initializer).resolve();
      }
      else if (initializer instanceof com.intellij.lang.javascript.psi.JSFunctionExpression ||
               initializer instanceof com.intellij.lang.ecmascript6.psi.ES6Class) {
        return initializer;
      }
      else break;
    }
    return resolved;
  }

  public static JSStatement replaceStatement(JSStatement statement, JSStatement with) {
    return (JSStatement)JSElementImpl.replaceInParent(statement, with);
  }

  /** A new line break leaf, to add beside an element of the context's tree. */
  public static PsiElement createNewLine(PsiElement context) {
    return createTokenElement(context, com.intellij.psi.TokenType.WHITE_SPACE, "\n");
  }

  /** Writes the element without {@code ?.}: {@code a?.b} as {@code a.b}, {@code a?.[i]} as {@code a[i]}. */
  public static void removeElvis(@org.jetbrains.annotations.NotNull com.intellij.lang.javascript.psi.JSElvisOwner owner) {
    ASTNode elvis = owner.getNode().findChildByType(JSTokenTypes.ELVIS);
    if (elvis == null) return;
    PsiElement next = com.intellij.psi.util.PsiTreeUtil.skipWhitespacesAndCommentsForward(elvis.getPsi());
    if (next != null && (isToken(next, JSTokenTypes.LBRACKET) || isToken(next, JSTokenTypes.LPAR))) elvis.getPsi().delete();
    else elvis.getPsi().replace(createTokenElement(owner, JSTokenTypes.DOT, "."));
  }

  /** A new semicolon leaf with the text, to add in the context's tree. */
  public static PsiElement createSemicolonPsiElement(PsiElement context, String text) {
    return createTokenElement(context, JSTokenTypes.SEMICOLON, text);
  }

  /** A new comma leaf, to add in the context's tree. */
  public static PsiElement createCommaPsiElement(PsiElement context) {
    return createTokenElement(context, JSTokenTypes.COMMA, ",");
  }

  /** Adds the declaration before (or after) the anchor statement; the added one. */
  public static JSVarStatement addSourceElement(@NotNull JSSourceElement anchor, @NotNull JSVarStatement declaration, boolean before) {
    PsiElement parent = anchor.getParent();
    PsiElement space = anchor.getPrevSibling() instanceof com.intellij.psi.PsiWhiteSpace ? anchor.getPrevSibling().copy()
                                                                                        : createTokenElement(anchor, JSTokenTypes.WHITE_SPACE, "\n");
    JSVarStatement added = (JSVarStatement)(before ? parent.addBefore(declaration, anchor) : parent.addAfter(declaration, anchor));
    if (before) parent.addBefore(space, anchor);
    else parent.addAfter(space, anchor);
    return added;
  }

  /** Makes the member access that follows the expression optional ({@code .} becomes {@code ?.}). */
  public static void setElvisAfter(@NotNull PsiElement expression) {
    PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(expression);
    if (next != null && next.getNode().getElementType() == JSTokenTypes.DOT) {
      next.replace(createTokenElement(next, JSTokenTypes.ELVIS, "?."));
    }
  }

  /** The keyword text to declare a new variable with at the element ({@link #getVariableKeyword}). */
  public static String getVariablePrefix(PsiElement element) {
    return getVariableKeyword(element).getText();
  }

  /** The property (or method) that the text gives as an object literal's first property, parsed in the context's language. */
  public static PsiElement createObjectLiteralPropertyFromText(String text, PsiElement context) {
    com.intellij.lang.javascript.psi.JSObjectLiteralExpression object =
      createExpressionPsiWithContext("{" + text + "}", context, com.intellij.lang.javascript.psi.JSObjectLiteralExpression.class);
    return object == null ? null : PsiTreeUtil.getChildOfType(object, com.intellij.lang.javascript.psi.JSProperty.class);
  }

  /** Adds copies of the siblings from first to last to the parent before the anchor, and gives the first and last copies. */
  public static com.intellij.openapi.util.Pair<PsiElement, PsiElement> doAddRangeBefore(PsiElement parent, PsiElement first, PsiElement last, PsiElement anchor) {
    PsiElement firstAdded = null;
    PsiElement added = null;
    for (PsiElement element = first; element != null; element = element == last ? null : element.getNextSibling()) {
      added = doAddBefore(parent, element, anchor);
      if (firstAdded == null) firstAdded = added;
    }
    return com.intellij.openapi.util.Pair.create(firstAdded, added);
  }

  /** A file of the text in the dialect (JavaScript for none). */
  public static PsiFile createJSFileFromText(Project project, String text, JSLanguageDialect dialect) {
    return parse(project, text, dialect != null ? dialect : JavascriptLanguage.INSTANCE);
  }

  /**
   * Where to insert after the leading statements the predicate accepts: from the start (past it when {@code skipStart}),
   * over whitespace and comments, the element right after the last accepted one (after the start where none is).
   */
  public static PsiElement findInsertionPlaceStartingFrom(PsiElement start, boolean skipStart,
                                                          java.util.function.Function<PsiElement, Boolean> accepted) {
    if (start == null) return null;
    PsiElement last = skipStart ? start : null;
    for (PsiElement e = skipStart ? start.getNextSibling() : start; e != null; e = e.getNextSibling()) {
      if (e instanceof com.intellij.psi.PsiWhiteSpace || e instanceof com.intellij.psi.PsiComment) continue;
      if (!accepted.apply(e)) break;
      last = e;
    }
    return last == null ? start : last.getNextSibling();
  }
}
