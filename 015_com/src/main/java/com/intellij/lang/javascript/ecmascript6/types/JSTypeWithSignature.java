package com.intellij.lang.javascript.ecmascript6.types;

import com.intellij.lang.javascript.psi.JSCallItem;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type taken from one signature of an overloaded function, with that signature. */
public final class JSTypeWithSignature {
  private final @NotNull JSType myType;
  private final @Nullable JSFunctionItem myFunction;

  public JSTypeWithSignature(@NotNull JSType type, @Nullable JSFunctionItem function) {
    myType = type;
    myFunction = function;
  }

  public @NotNull JSType getType() {
    return myType;
  }

  public @Nullable JSFunctionItem getFunction() {
    return myFunction;
  }

  /** The type with the generics the signature's function infers for the call, the argument at the index left out. */
  public @Nullable JSType evaluateGenerics(@NotNull JSCallItem callItem, int index, @NotNull JSExpectedTypeKind kind) {
    if (myFunction == null) return myType;
    JSGenericTypesEvaluator.GenericEvaluationContext context = new JSGenericTypesEvaluator.GenericEvaluationContext(null, index, kind);
    return JSGenericTypesEvaluator.getEvaluator(myFunction).getEvaluationFunction(callItem, myFunction, context).evaluate(myType);
  }
}
