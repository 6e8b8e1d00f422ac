package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Small helpers of the code model: parentheses, class members, private {@code #} names, call chains. */
public final class JSUtils {
  private JSUtils() {
  }

  /** The folder of downloaded JavaScript libraries in the system directory. */
  public static @NotNull String getExtLibsDirPath() {
    return com.intellij.openapi.application.PathManager.getSystemPath() + java.io.File.separator + "extLibs";
  }

  /** The JavaScript folder in the configuration directory. */
  public static @NotNull String getConfigJavaScriptDirPath() {
    return com.intellij.openapi.application.PathManager.getConfigPath() + java.io.File.separator + "javascript";
  }

  /** The expression inside any parentheses around it. */
  @Contract("null -> null")
  public static @Nullable JSExpression unparenthesize(@Nullable JSExpression expression) {
    JSExpression current = expression;
    while (current instanceof JSParenthesizedExpression) current = ((JSParenthesizedExpression)current).getInnerExpression();
    return current;
  }

  /** The class the element is declared in as a member (over its statement); null where a function or the file comes first. */
  /** The element's parent, past any parentheses around the element. */
  public static @Nullable PsiElement getParentSkipParentheses(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    while (parent instanceof JSParenthesizedExpression) parent = parent.getParent();
    return parent;
  }

  public static @Nullable JSClass getMemberContainingClass(@Nullable PsiElement element) {
    for (PsiElement parent = element == null ? null : element.getParent(); parent != null; parent = parent.getParent()) {
      if (parent instanceof JSClass) return (JSClass)parent;
      if (parent instanceof JSFunction || parent instanceof PsiFile) return null;
    }
    return null;
  }

  /** An element whose body is the scope of the `var`s in it: a function. */
  public static boolean isScopeOwner(@Nullable PsiElement element) {
    return element instanceof JSFunction;
  }

  /** A class member with a private {@code #} name. */
  public static boolean isPrivateSharpItem(@Nullable PsiElement element) {
    if (!(element instanceof PsiNamedElement)) return false;
    String name = ((PsiNamedElement)element).getName();
    if (name != null && name.startsWith("#")) return true;
    ASTNode node = element.getNode();
    return node != null && node.findChildByType(JSTokenTypes.SHARP) != null;
  }

  /** A reference to a private {@code #} name ({@code this.#x}). */
  public static boolean isPrivateFieldSharpAccessContext(@Nullable PsiElement element) {
    if (!(element instanceof JSReferenceExpression)) return false;
    PsiElement name = ((JSReferenceExpression)element).getReferenceNameElement();
    ASTNode previous = name == null || name.getNode() == null ? null : name.getNode().getTreePrev();
    return previous != null && previous.getElementType() == JSTokenTypes.SHARP;
  }

  /** The reference a chain of calls starts at: {@code $} in {@code $("a").b().c}, {@code jQuery.$} in {@code jQuery.$("a").b}. */
  public static @NotNull JSReferenceExpression findRefExprThatStartCallChaining(@NotNull JSReferenceExpression expression) {
    JSReferenceExpression start = expression;
    while (true) {
      JSExpression qualifier = unparenthesize(start.getQualifier());
      if (!(qualifier instanceof JSCallExpression)) return start;
      JSExpression method = qualifier;
      while (method instanceof JSCallExpression) method = unparenthesize(((JSCallExpression)method).getMethodExpression());
      if (!(method instanceof JSReferenceExpression)) return start;
      start = (JSReferenceExpression)method;
    }
  }

  /** The element's own attribute list (its modifiers), or null. */
  public static @Nullable com.intellij.lang.javascript.psi.ecmal4.JSAttributeList getAttributeList(@NotNull PsiElement element) {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(element, com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.class);
  }

  /** Whether the place is a decorator's name: right after an {@code @}. */
  public static boolean isDecoratorAccessContext(@Nullable PsiElement place) {
    PsiElement prev = place == null ? null : com.intellij.psi.util.PsiTreeUtil.prevVisibleLeaf(place);
    return prev != null && prev.getNode().getElementType() == JSTokenTypes.AT;
  }

  /** Whether the statement is one that ends with a semicolon (written or implied): not a block, a compound statement or a declaration. */
  public static boolean statementRequiresSemicolon(@NotNull com.intellij.lang.javascript.psi.JSStatement statement) {
    return statement instanceof com.intellij.lang.javascript.psi.JSExpressionStatement ||
           statement instanceof com.intellij.lang.javascript.psi.JSVarStatement ||
           statement instanceof com.intellij.lang.javascript.psi.JSReturnStatement ||
           statement instanceof com.intellij.lang.javascript.psi.JSBreakStatement ||
           statement instanceof com.intellij.lang.javascript.psi.JSContinueStatement ||
           statement instanceof com.intellij.lang.javascript.psi.JSThrowStatement ||
           statement instanceof com.intellij.lang.javascript.psi.JSDoWhileStatement;
  }

  /** The method reference of the call whose argument list the element is, null where it is none or its method is no reference. */
  public static @Nullable JSReferenceExpression getMethodNameIfInsideCall(@Nullable PsiElement element) {
    if (!(element instanceof com.intellij.lang.javascript.psi.JSArgumentList) || !(element.getParent() instanceof JSCallExpression)) return null;
    JSExpression method = ((JSCallExpression)element.getParent()).getMethodExpression();
    return method instanceof JSReferenceExpression ? (JSReferenceExpression)method : null;
  }

  /** The script of an XML file: the JavaScript inside its first {@code script} tag, or null. */
  public static @Nullable com.intellij.lang.javascript.psi.JSEmbeddedContent findScriptTagContent(@NotNull com.intellij.psi.xml.XmlFile file) {
    for (com.intellij.psi.xml.XmlTag tag : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(file, com.intellij.psi.xml.XmlTag.class)) {
      if (!"script".equalsIgnoreCase(tag.getLocalName())) continue;
      com.intellij.lang.javascript.psi.JSEmbeddedContent content =
        com.intellij.psi.util.PsiTreeUtil.findChildOfType(tag, com.intellij.lang.javascript.psi.JSEmbeddedContent.class);
      if (content != null) return content;
    }
    return null;
  }

  /**
   * The whole expression's occurrences in the scope (the equivalent expressions, outside nested functions unless
   * {@code visitInnerFunctions}); a selected part of an expression has only itself; no expression (null) has none.
   */
  public static JSExpression @NotNull [] findExpressionOccurrences(@NotNull PsiElement scope,
                                                                  @Nullable com.intellij.openapi.util.Pair<JSExpression, com.intellij.openapi.util.TextRange> descriptor,
                                                                  boolean visitInnerFunctions) {
    if (descriptor == null) return JSExpression.EMPTY_ARRAY;
    JSExpression expression = descriptor.first;
    if (descriptor.second != null && !descriptor.second.equals(expression.getTextRange())) return new JSExpression[]{expression};
    java.util.List<JSExpression> result = new java.util.ArrayList<>();
    scope.accept(new com.intellij.psi.PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        if (element instanceof JSExpression && com.intellij.codeInsight.PsiEquivalenceUtil.areElementsEquivalent(element, expression)) {
          result.add((JSExpression)element);
          return;
        }
        if (!visitInnerFunctions && element instanceof JSFunction && element != scope) return;
        super.visitElement(element);
      }
    });
    if (!result.contains(expression)) result.add(0, expression);
    return result.toArray(JSExpression.EMPTY_ARRAY);
  }

  /** The statement strictly above the element that stands in a block, a file or a case clause; null if none. */
  public static @Nullable PsiElement findStatementAnchor(@NotNull PsiElement element, boolean strict) {
    for (PsiElement e = strict ? element.getParent() : element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      PsiElement parent = e.getParent();
      if ((e instanceof JSStatement || e instanceof JSFunction && !(e instanceof JSFunctionExpression)) &&
          (parent instanceof JSBlockStatement || parent instanceof JSFile || parent instanceof JSEmbeddedContent ||
           parent instanceof JSCaseClause)) {
        return e;
      }
    }
    return null;
  }

  /** The element or its nearest ancestor that is a statement or a class: where code before it is placed. */
  public static @Nullable JSSourceElement findSourceAnchor(@Nullable PsiElement element, boolean actionScript) {
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (e instanceof JSStatement || e instanceof com.intellij.lang.javascript.psi.ecmal4.JSClass) return (JSSourceElement)e;
      if (e instanceof JSFunction && !(e instanceof JSFunctionExpression) && e instanceof JSSourceElement) return (JSSourceElement)e;
    }
    return null;
  }

  /** A function or field declared in a class (not a local one, nor a function expression). */
  public static boolean isMember(@Nullable PsiElement element) {
    return (element instanceof JSFunction && !(element instanceof JSFunctionExpression) || element instanceof JSField) &&
           getMemberContainingClass(element) != null;
  }

  /**
   * Where a function put in the scope for code at the element goes: the scope's child that holds the element, or, at the
   * scope's start, its first statement (a class's members keep their place).
   */
  public static @Nullable PsiElement findFunctionAnchor(@NotNull PsiElement scope, @Nullable PsiElement element, boolean atScopeStart) {
    if (atScopeStart && !(scope instanceof com.intellij.lang.javascript.psi.ecmal4.JSClass)) {
      for (PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof JSStatement || child instanceof JSFunction) return child;
      }
    }
    PsiElement child = element;
    while (child != null && child.getParent() != scope) child = child.getParent();
    return child;
  }
}
