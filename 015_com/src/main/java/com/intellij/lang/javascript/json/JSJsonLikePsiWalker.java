/*
 * Lets JSON-schema tooling treat JavaScript object and array literals as JSON documents. It tells
 * property names from values, finds the nearest element worth checking, and turns a PSI position
 * into a JSON pointer by climbing the tree until it reaches a stopping point: a statement,
 * argument list, variable, file, embedded content or similar node. The two shared instances differ
 * only in whether an array literal sitting directly under such a stopping point is part of the
 * path. That choice lives in breakCondition, which both findPosition and isTopJsonElement use, so
 * the two always agree on where a document starts.
 */
package com.intellij.lang.javascript.json;

import com.intellij.json.pointer.JsonPointerPosition;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.json.adapters.JSJsonPropertyAdapter;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCommaExpression;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.jsonSchema.extension.JsonLikePsiWalker;
import com.jetbrains.jsonSchema.extension.adapters.JsonPropertyAdapter;
import com.jetbrains.jsonSchema.extension.adapters.JsonValueAdapter;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class JSJsonLikePsiWalker implements JsonLikePsiWalker {
  // top-level arrays are allowed
  public static final JSJsonLikePsiWalker INSTANCE_ARRAY_ALLOWED = new JSJsonLikePsiWalker(true);
  // top-level arrays are not allowed
  public static final JSJsonLikePsiWalker INSTANCE_ARRAY_NOT_ALLOWED = new JSJsonLikePsiWalker(false);

  /**
   * When false, an array literal directly under a stopping point is itself a stopping point, and
   * findPosition drops a leading array index.
   */
  private final boolean myTopLevelArraysAllowed;

  private JSJsonLikePsiWalker(boolean topLevelArrayAllowed) {
    myTopLevelArraysAllowed = topLevelArrayAllowed;
  }

  @Override
  public ThreeState isName(PsiElement element) {
    PsiElement parent = element.getParent();
    if (parent instanceof JSObjectLiteralExpression) return ThreeState.YES;
    if (parent instanceof JSProperty) {
      return PsiTreeUtil.isAncestor(((JSProperty)parent).getNameIdentifier(), element, false) ? ThreeState.YES : ThreeState.NO;
    }
    if (parent instanceof JSReferenceExpression) {
      // A qualified reference such as a.foo is always a value, even inside an object literal.
      if (((JSReferenceExpression)parent).getQualifier() != null) return ThreeState.NO;

      PsiElement parentParent = parent.getParent();
      return parentParent instanceof ES6Property && ((ES6Property)parentParent).isShorthanded() ? ThreeState.YES : ThreeState.NO;
    }
    return ThreeState.NO;
  }

  @Override
  public boolean isPropertyWithValue(@NotNull PsiElement element) {
    return element instanceof JSProperty && ((JSProperty)element).getValue() != null;
  }

  @Override
  public PsiElement findElementToCheck(@NotNull PsiElement element) {
    // Climbs to the first expression or property; it gives null if it reaches a file or embedded
    // content first.
    PsiElement current = element;
    while (true) {
      if (current == null || current instanceof PsiFile || current instanceof JSEmbeddedContent) return null;
      if (current instanceof JSExpression || current instanceof JSProperty) return current;
      current = current.getParent();
    }
  }

  @Nullable
  @Override
  public JsonPointerPosition findPosition(@NotNull PsiElement element,
                                          boolean forceLastTransition) {
    // Steps are prepended while climbing, so the pointer reads outermost first. For y in var v =
    // {a: [x, y]}, the array adds 1 and property a adds "a", giving /a/1; the variable then stops
    // the loop.
    final JsonPointerPosition pos = new JsonPointerPosition();
    PsiElement current = element;

    while (true) {
      if (breakCondition(current)) break;
      final PsiElement position = current;
      current = current.getParent();
      if (current instanceof JSArrayLiteralExpression) {
        JSArrayLiteralExpression array = (JSArrayLiteralExpression)current;
        JSExpression[] expressions = array.getExpressions();
        // idx stays -1 when the position is not one of the array's expressions, for example a
        // bracket or comma leaf.
        int idx = -1;
        for (int i = 0; i < expressions.length; i++) {
          JSExpression value = expressions[i];
          if (position.equals(value)) {
            idx = i;
            break;
          }
        }
        pos.addPrecedingStep(idx);
      }
      else if (current instanceof JSProperty) {
        final String propertyName = StringUtil.notNullize(((JSProperty)current).getName());
        current = current.getParent();
        // A property whose parent is not an object literal cannot be expressed as a JSON pointer.
        if (!(current instanceof JSObjectLiteralExpression)) return null;

        // the starting property itself is skipped unless the last transition is forced
        if (position == element && !forceLastTransition) continue;
        pos.addPrecedingStep(propertyName);
      }
      else if (current instanceof JSObjectLiteralExpression &&
               position instanceof JSProperty) {
        // the starting property itself is skipped unless the last transition is forced
        if (position == element && !forceLastTransition) continue;
        final String propertyName = StringUtil.notNullize(((JSProperty)position).getName());
        pos.addPrecedingStep(propertyName);
      }
      else if (!breakCondition(current)) {
        return null;
      }
      else {
        break;
      }
    }

    // With top-level arrays disallowed, a leading index is removed, so /0/a becomes /a.
    return myTopLevelArraysAllowed ? pos : (pos.isArray(0) ? pos.skip(1) : pos);
  }

  @Override
  public boolean requiresNameQuotes() {
    return false;
  }

  @Override
  public boolean allowsSingleQuotes() {
    return true;
  }

  @Override
  public boolean hasMissingCommaAfter(@NotNull PsiElement element) {
    final PsiElement property =
      (element instanceof JSProperty ? element : PsiTreeUtil.getParentOfType(element, JSProperty.class));
    PsiElement current = property;
    while (true) {
      if (current == null || current.getNode().getElementType() == JSTokenTypes.COMMA) break;
      current = current.getNextSibling();
    }
    final int commaOffset = current == null ? Integer.MAX_VALUE : current.getTextRange().getStartOffset();
    final int offset = element.getTextRange().getStartOffset();

    final JSObjectLiteralExpression object = PsiTreeUtil.getParentOfType(element, JSObjectLiteralExpression.class);
    if (object != null) {
      for (JSProperty property1 : object.getProperties()) {
        final int pOffset = property1.getTextRange().getStartOffset();
        // Takes the first property at or after the element that does not contain it, so this
        // relies on getProperties returning properties in source order.
        if (pOffset >= offset && !PsiTreeUtil.isAncestor(property1, element, false)) {
          return pOffset < commaOffset;
        }
      }
    }
    return false;
  }

  @Override
  public Set<String> getPropertyNamesOfParentObject(@NotNull PsiElement originalPosition, PsiElement computedPosition) {
    // Names are unquoted, so 'a' and a count as one entry, and duplicates collapse into the set.
    final JSObjectLiteralExpression object = PsiTreeUtil.getParentOfType(originalPosition, JSObjectLiteralExpression.class);
    return object != null ? Arrays.stream(object.getProperties())
      .filter(p -> p != null && (p.getName() != null))
      .map(p -> StringUtil.unquoteString(p.getName())).collect(Collectors.toSet())
      :
             Collections.emptySet();
  }

  @Nullable
  @Override
  public JsonPropertyAdapter getParentPropertyAdapter(@NotNull PsiElement element) {
    // Passing false means an element that is itself a property gets an adapter for its enclosing
    // property, not for itself.
    JSProperty parentProperty = PsiTreeUtil.getParentOfType(element, JSProperty.class, false);
    return parentProperty == null ? null : new JSJsonPropertyAdapter(parentProperty);
  }

  private boolean breakCondition(PsiElement current) {
    // These are the stopping points for walking up.
    return current instanceof PsiFile || current instanceof JSEmbeddedContent || isTerminalInStatement(current) ||
           (!myTopLevelArraysAllowed && current instanceof JSArrayLiteralExpression && isTerminalInStatement(current.getParent()));
  }

  public static boolean isTerminalInStatement(PsiElement current) {
    // An assignment stops the walk only when it is a whole statement or part of a comma
    // expression, as in module.exports = {...}. Parentheses stop it only around an object returned
    // from an arrow function, as in () => ({...}).
    return current instanceof JSStatement ||
           current instanceof JSArgumentList ||
           current instanceof JSVariable ||
           (current instanceof JSParenthesizedExpression && isParenthesisAroundObjectReturnedFromArrowFunction((JSParenthesizedExpression)current)) ||
           (current instanceof JSAssignmentExpression && (current.getParent() instanceof JSStatement || current.getParent() instanceof JSCommaExpression));
  }

  private static boolean isParenthesisAroundObjectReturnedFromArrowFunction(JSParenthesizedExpression parenthesis) {
    JSExpression inner = parenthesis.getInnerExpression();
    PsiElement parent = parenthesis.getParent();
    return (inner instanceof JSObjectLiteralExpression &&
            parent instanceof JSFunction &&
            parenthesis.equals(JSPsiImplUtils.tryGetArrowFunctionReturnExpression((JSFunction)parent)));
  }

  @Override
  public boolean isTopJsonElement(@NotNull PsiElement element) {
    return breakCondition(element);
  }

  @Nullable
  @Override
  public JsonValueAdapter createValueAdapter(@NotNull PsiElement element) {
    // Gives null for non-expressions and when no adapter is created for the expression.
    return element instanceof JSExpression  ? ContainerUtil.getFirstItem(JSJsonPropertyAdapter.createValueAdaptersByType((JSExpression)element)) : null;
  }

  @Override
  public PsiElement getParentContainer(PsiElement element) {
    // Gives the nearest object or array literal above the element's enclosing property, or null
    // when there is no such property.
    return PsiTreeUtil.getParentOfType(PsiTreeUtil.getParentOfType(element, JSProperty.class),
                            JSObjectLiteralExpression.class,
                            JSArrayLiteralExpression.class);
  }

  @NotNull
  @Override
  public Collection<PsiElement> getRoots(@NotNull PsiFile file) {
    return ContainerUtil.emptyList();
  }

  @Nullable
  @Override
  public PsiElement getPropertyNameElement(PsiElement property) {
    return property instanceof JSProperty ? ((JSProperty)property).getNameIdentifier() : null;
  }

  @Override
  public boolean isValidIdentifier(String string, Project project) {
    // Uses Java identifier rules, so a name like foo$1 passes while one containing '-' does not.
    return StringUtil.isJavaIdentifier(string);
  }
}
