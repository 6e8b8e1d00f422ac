/*
 * Rewrites object-literal properties and destructuring properties between the shorthand form and
 * the full "name: value" form. Each method builds replacement text and parses it into a throwaway
 * PSI fragment in the context of the original element. It then takes the first property out of
 * that fragment and swaps it into the real tree with replace. Object-literal properties go through
 * replacePropertyWithText, which parses the text as an object literal. Destructuring properties go
 * through destructuringPropertyFromText, which parses a parameter or variable pattern so that the
 * fragment matches where the original sits.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.javascript.psi.JSCatchBlock;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSDestructuringShorthandedProperty;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ES6ChangeUtil {

  private ES6ChangeUtil() {
  }

  /**
   * Replace object property with shorthand property:
   * foo: foo => foo
   *
   * @param source property
   */
  public static @Nullable JSProperty replaceWithShorthand(@NotNull JSProperty source) {
    final JSExpression value = source.getValue();
    // A property without a value has nothing to collapse into a shorthand, so the tree is left
    // unchanged and null is returned.
    if (value == null) {
      return null;
    }
    // The value text is wrapped in braces so it parses as an object literal whose only property is
    // the shorthand; for "foo: foo" the value text "foo" becomes "{foo}".
    final String expressionContext =  String.format("{%s}", value.getText());
    return replacePropertyWithText(source, expressionContext);
  }

  /**
   * Expand shorthand property with new value to ordinary object property:
   * foo => foo:someExp
   *
   * @param source property
   * @param value new expression text
   */
  public static JSProperty expandShorthandPropertyWithValue(@NotNull JSProperty source, @NotNull String value) {
    // For a property named foo and the value "bar()", the text is "{foo:bar()}".
    final String newText = String.format("{%s:%s}", source.getName(), value);
    return replacePropertyWithText(source, newText);
  }

  /**
   * Expand shorthand property with new name to ordinary object property:
   * foo => NewFoo:foo
   *
   * @param source property
   * @param name new name
   */
  public static void expandShorthandPropertyWithName(@NotNull ES6Property source, @NotNull String name) {
    final String newText = String.format("{%s:%s}", name, source.getName());
    // The replacement property is discarded; callers that need it must look it up again.
    replacePropertyWithText(source, newText);
  }

  /**
   * The text of the bound element becomes the whole new property, so "foo: foo" turns into "foo".
   * Null is returned, with no change, when the property binds no element.
   */
  public static @Nullable JSDestructuringProperty  replaceWithShorthand (@NotNull JSDestructuringProperty property) {
    final JSInitializerOwner destructuringElement = property.getDestructuringElement();
    if (destructuringElement == null) return null;
    final JSDestructuringProperty newProperty = destructuringPropertyFromText(destructuringElement.getText(), property);
    return (JSDestructuringProperty)property.replace(newProperty);
  }

  public static @Nullable JSDestructuringProperty expandDestructuringProperty(@NotNull JSDestructuringShorthandedProperty property) {
    final String name = property.getName();
    if (name == null) {
      return null;
    }
    return expandDestructuringPropertyWithVariableName(property, name);
  }

  public static @NotNull JSDestructuringProperty expandDestructuringPropertyWithVariableName(@NotNull JSDestructuringShorthandedProperty property,
                                                                                             @NotNull String variableName) {
    // For name "a" and variable "b" the text is "a : b". If the shorthand carried a default, such
    // as "a = 1", its initializer is appended, giving "a : b=1".
    String newText = String.format("%s : %s", property.getName(), variableName);
    final JSInitializerOwner wrappedVariable = property.getDestructuringElement();
    if (wrappedVariable != null && wrappedVariable.getInitializer() != null) {
      newText += "=" + wrappedVariable.getInitializer().getText();
    }
    final JSDestructuringProperty newProperty = destructuringPropertyFromText(newText, property);
    return (JSDestructuringProperty)property.replace(newProperty);
  }

  private static JSDestructuringProperty destructuringPropertyFromText(String newText, @NotNull JSDestructuringProperty property) {
    // The enclosing owner, found while skipping nested patterns, picks whether the fragment is
    // built as a catch parameter, a function parameter or a variable, so it parses with the same
    // grammar as the original.
    final PsiElement parentSkippingDestructuring = JSDestructuringUtil.getParentSkippingDestructuring(property);
    final JSDestructuringElement fakeDestructuring = (JSDestructuringElement)JSPsiElementFactory
      .createParameterOrVariableItem(String.format("{%s}", newText), property, parentSkippingDestructuring instanceof JSCatchBlock,
                                    parentSkippingDestructuring instanceof JSParameterList);

    // The fake pattern wraps newText in braces, so the first destructuring property found by the
    // traverser is the one built from newText, ahead of any properties nested inside it.
    return SyntaxTraverser.psiTraverser(fakeDestructuring)
      .filter(JSDestructuringProperty.class)
      .first();
  }

  private static JSProperty replacePropertyWithText(@NotNull JSProperty property, @NotNull String newText) {
    final JSObjectLiteralExpression newExpression =
      JSChangeUtil.createExpressionPsiWithContext(newText, property, JSObjectLiteralExpression.class);
    // If the text does not parse as an object literal, the original property is returned as it is.
    if (newExpression == null) {
      return property;
    }
    // requireNonNull throws if the parsed literal has no property at all.
    return (JSProperty)property.replace(Objects.requireNonNull(newExpression.getFirstProperty()));
  }
}
