/*
 * Represents an implicit function element. The base element carries the structure and the
 * provider, and this class adds the parameter structures, turning them into parameter elements
 * when asked. The return type is parsed from the structure's type string. The getter and setter
 * checks consult the structure only when it is a function structure.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/** An implicit element that is a function: its parameters and return type come from the index's structure. */
public class JSImplicitFunctionImpl extends JSImplicitElementImpl implements JSFunctionItem {
  private final @NotNull List<JSImplicitParameterStructure> myParameters;

  public JSImplicitFunctionImpl(@NotNull Builder builder) {
    super(builder);
    // A builder without parameters gives an empty list, so getParameters never meets null.
    myParameters = builder.myParameters != null ? builder.myParameters : Collections.emptyList();
  }

  public JSImplicitFunctionImpl(@NotNull JSImplicitFunctionStructureImpl structure,
                                @NotNull List<JSImplicitParameterStructure> parameters,
                                @Nullable PsiElement provider) {
    super(structure, provider);
    myParameters = parameters;
  }

  @Override
  protected JSImplicitElementStructureImpl createStructure(Builder builder) {
    // A structure made from a builder is a function structure rather than a plain one, so the
    // getter and setter checks below can find one.
    return new JSImplicitFunctionStructureImpl(builder);
  }

  @Override
  public JSParameterItem @NotNull [] getParameters() {
    JSParameterItem[] result = new JSParameterItem[myParameters.size()];
    // Each call makes new parameter elements, one for each structure and in the same order, all
    // sharing this function's provider.
    for (int i = 0; i < result.length; i++) result[i] = new JSImplicitParameterImpl(myParameters.get(i), myProvider);
    return result;
  }

  @Override
  public JSParameterItem @NotNull [] getParameterVariables() {
    return getParameters();
  }

  /** The type its type string names: for a function, what it returns. */
  @Override
  public @Nullable JSType getReturnType() {
    return JSTypeUtils.createType(getTypeString(), JSTypeSourceFactory.createTypeSource(myProvider, true));
  }

  @Override
  public boolean isGetProperty() {
    // A structure that is not a function structure means the element is not taken for a getter;
    // isSetProperty treats setters the same way.
    return myStructure instanceof JSImplicitFunctionStructureImpl && ((JSImplicitFunctionStructureImpl)myStructure).isGetProperty();
  }

  @Override
  public boolean isSetProperty() {
    return myStructure instanceof JSImplicitFunctionStructureImpl && ((JSImplicitFunctionStructureImpl)myStructure).isSetProperty();
  }
}
