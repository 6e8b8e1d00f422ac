/*
 * Inserts a new parameter into a function's parameter list and rewrites call sites so they pass a
 * value for it. build chooses the insertion index just after the last non-rest parameter. It also
 * records whether rest parameters follow and whether the parameter before the index is optional.
 * doInsert must run before fixCall, because it stores the optionality and initializer text that
 * fixCall writes into every call. mustBeOptional exposes the optional-before flag.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.refactoring.changeSignature.JSChangeSignatureUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSParameterInserter {
  private final int myParameterIndex;
  private final SmartPsiElementPointer<JSParameterList> myParameterListPointer;
  private String mySemicolon;
  private boolean myOptionalParameter;
  private String myParameterInitializer;
  private final boolean myHasRestParameterAfter;
  private final boolean myHasOptionalParameterBefore;

  private JSParameterInserter(JSParameterList parameterList, int parameterIndex, boolean restParameter, boolean optionalParameter) {
    myParameterListPointer = SmartPointerManager.createPointer(parameterList);
    myParameterIndex = parameterIndex;
    myHasRestParameterAfter = restParameter;
    myHasOptionalParameterBefore = optionalParameter;
  }

  @Nullable
  public static JSParameterInserter build(@NotNull JSFunction fun) {
    JSParameterList parameterList = fun.getParameterList();

    if (parameterList == null) return null;

    JSParameterListElement[] existingParameters = parameterList.getParameters_2();

    int index = 0;

    boolean hasRestParameterAfter = false;
    boolean hasOptionalParameterBefore = false;

    // Scanning from the end, for `(a, b?, ...r)` the rest parameter sets the flag, then b gives
    // index 2 with optional-before true; with no parameters, or only rest ones, the index stays 0.
    for (int i = existingParameters.length - 1; i >= 0; --i) {
      JSParameterListElement existingParameter = existingParameters[i];
      if (!existingParameter.isRest()) {
        index = i + 1;
        hasOptionalParameterBefore = existingParameter.isOptional();
        break;
      }
      else {
        hasRestParameterAfter = true;
      }
    }

    return new JSParameterInserter(parameterList, index, hasRestParameterAfter, hasOptionalParameterBefore);
  }

  public JSParameter doInsert(String parameterText, boolean optionalParameter, String parameterInitializer) {
    myParameterInitializer = parameterInitializer;
    myOptionalParameter = optionalParameter;

    JSParameterList ownParameterList = myParameterListPointer.getElement();
    // A throwaway function is parsed so the new parameter comes with commas on both sides; the
    // template has no spaces, so its immediate siblings are exactly those commas.
    JSParameterListElement createdParameter = JSPsiElementFactory
      .createJSSourceElement("function xxx (x," + parameterText + ",x2) {}", ownParameterList, JSFunction.class)
      .getParameters_2()[1];
    JSParameterList parameterList = JSChangeSignatureUtil.addParenthesesIfNeeded(ownParameterList);

    boolean hasExistingParameters = parameterList.getParameters_2().length > 0;
    // The anchor is the parameter just before the insertion point, or the opening parenthesis when
    // inserting first or into an empty list.
    PsiElement insertionAnchor =
      (hasExistingParameters && myParameterIndex > 0
       ? parameterList.getParameters_2()[myParameterIndex - 1]
       : Objects.requireNonNull(parameterList.getNode().findChildByType(JSTokenTypes.LPAR)).getPsi());
    // After an existing parameter the copied range is `,p`; at the front of a non-empty list it is
    // `p,`; into an empty list it is `p` alone.
    parameterList.addRangeAfter(
      hasExistingParameters && myParameterIndex > 0 ? createdParameter.getPrevSibling() : createdParameter,
      hasExistingParameters && myParameterIndex == 0 ? createdParameter.getNextSibling() : createdParameter,
      insertionAnchor
    );

    // The first parameter after the anchor is the one just inserted.
    return PsiTreeUtil.getNextSiblingOfType(insertionAnchor, JSParameter.class);
  }

  public void fixCall(JSCallExpression callExpression) {
    JSExpression[] expressions = callExpression.getArguments();
    // The argument for a trailing rest parameter is not counted toward fixed positions.
    int effectiveParametersCount = expressions.length - (myHasRestParameterAfter ? 1 : 0);
    // Calls too short to reach the insertion index are left alone. So are calls ending exactly
    // there, when the new parameter is optional and nothing before it is.
    if (effectiveParametersCount < myParameterIndex) return;
    if (effectiveParametersCount == myParameterIndex && myOptionalParameter && !myHasOptionalParameterBefore) return;

    // Looked up once from the first call handled and reused for the rest.
    if (mySemicolon == null) mySemicolon = JSCodeStyleSettings.getSemicolon(callExpression);

    String text = "";
    if (callExpression instanceof JSNewExpression) text += "new ";
    text += callExpression.getMethodExpression().getText() + "(";
    int index = 0;

    // Index 0 is written before any argument; the `index > 0` tests below keep it from being
    // written a second time.
    if (index == myParameterIndex) {
      text += myParameterInitializer;
      text += ",";
    }

    // For `f(a, b)` with index 1 and initializer `0` the text becomes `f(a,0,b)`; with index 2 the
    // check after the loop appends it, giving `f(a,b,0)`.
    for (JSExpression e : expressions) {
      if (index == myParameterIndex && index > 0) {
        text += myParameterInitializer;
        text += ",";
      }

      text += e.getText();
      text += ",";
      ++index;
    }

    if (index == myParameterIndex && index > 0) {
      text += myParameterInitializer;
      text += ",";
    }

    // Every piece is followed by a comma, so exactly one trailing comma is stripped here.
    text = StringUtil.trimEnd(text, ",");
    text += ")";
    text += mySemicolon;
    callExpression.replace(JSPsiElementFactory.createJSExpression(text, callExpression));
  }

  public boolean mustBeOptional() {
    return myHasOptionalParameterBefore;
  }
}
