/*
 * Adapts a stored implicit parameter structure to the JSParameterItem interface. Name, optional
 * and rest are read straight from the structure. Types are built on each call from the stored type
 * string and the provider element, which may be null.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class JSImplicitParameterImpl implements JSParameterItem {
  @NotNull
  private final JSImplicitParameterStructure myStructure;
  @Nullable
  private final PsiElement myProvider;

  JSImplicitParameterImpl(@NotNull JSImplicitParameterStructure structure,
                          @Nullable PsiElement provider) {
    myStructure = structure;
    myProvider = provider;
  }

  @Override
  @Nullable
  public JSType getSimpleType() {
    // The source records the provider and whether the type was declared explicitly; a new JSType
    // is created on every call, not cached.
    JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(myProvider, myStructure.isTypeExplicitlyDeclared());
    return JSTypeUtils.createType(myStructure.getTypeString(), typeSource);
  }

  @Override
  @Nullable
  public JSType getInferredType() {
    // No separate inference is done, so the inferred type is the same type built from the stored
    // string.
    return getSimpleType();
  }

  @Override
  public boolean isOptional() {
    return myStructure.isOptional();
  }

  @Override
  public boolean isRest() {
    return myStructure.isRest();
  }

  @Override
  @NotNull
  public JSParameterTypeDecorator getTypeDecorator() {
    boolean isExplicitlyDeclared = myStructure.isTypeExplicitlyDeclared();
    // Collects the current values into one decorator; this calls getSimpleType, so it builds
    // another fresh type.
    return new JSParameterTypeDecoratorImpl(getName(), getSimpleType(), isOptional(), isRest(), isExplicitlyDeclared);
  }

  @Override
  @Nullable
  public String getName() {
    return myStructure.getName();
  }
}
