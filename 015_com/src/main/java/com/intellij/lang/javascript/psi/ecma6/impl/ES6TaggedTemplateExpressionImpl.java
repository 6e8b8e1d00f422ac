/*
 * Models a tagged template expression, a tag expression followed by a template literal, as a
 * call-like expression. The tag plays the role of the method expression and the template literal
 * plays the role of the arguments holder. Both children are looked up by element type on each
 * call, with nothing cached. getArgumentTypes builds the call's argument types with a
 * TemplateStringsArray type in first place, followed by one evaluated type per argument
 * expression.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.evaluation.JSExpressionTypeFactory;
import com.intellij.lang.javascript.psi.JSArgumentsHolder;
import com.intellij.lang.javascript.psi.JSCallLikeExpressionCommon;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.ES6TaggedTemplateExpression;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.lang.javascript.psi.impl.JSExpressionImpl;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6TaggedTemplateExpressionImpl extends JSExpressionImpl implements ES6TaggedTemplateExpression, JSCallLikeExpressionCommon {
  public ES6TaggedTemplateExpressionImpl(com.intellij.lang.ASTNode e) {
    super(e);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitES6TaggedTemplateExpression(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public JSExpression getTag() {
    // The first child whose element type belongs to the expression set is taken as the tag.
    return (JSExpression)findChildByType(JSElementTypes.EXPRESSIONS);
  }

  @Override
  public JSStringTemplateExpression getTemplateExpression() {
    return (JSStringTemplateExpression)findChildByType(JSStubElementTypes.STRING_TEMPLATE_EXPRESSION);
  }

  @Nullable
  @Override
  public JSArgumentsHolder getArgumentsHolder() {
    // The template literal itself is the arguments holder, which lets call-style code treat its
    // embedded expressions as arguments.
    return getTemplateExpression();
  }

  @NotNull
  @Override
  public List<JSType> getArgumentTypes(@NotNull JSExpressionTypeFactory argumentTypeFactory) {
    List<JSType> result = new SmartList<>();
    // Slot zero is always the strings-array type, matching how a tag function receives the strings
    // array before the substituted values.
    result.add(createTemplateStringsArrayType(this));
    JSExpression[] expressions = getArguments();
    // With no argument expressions the mapping is skipped, and the result holds only the
    // strings-array type. If the arguments are x and y, the result is [TemplateStringsArray,
    // type(x), type(y)] in that order.
    if (expressions.length > 0) {
      result.addAll(ContainerUtil.map(expressions, argumentTypeFactory::evaluate));
    }
    return result;
  }

  @Nullable
  @Override
  public JSExpression getMethodExpression() {
    return getTag();
  }

  @NotNull
  public static JSType createTemplateStringsArrayType(@NotNull PsiElement context) {
    return JSNamedTypeFactory.createType("TemplateStringsArray", JSTypeSourceFactory.createTypeSource(context, true), JSTypeContext.INSTANCE);
  }
}
