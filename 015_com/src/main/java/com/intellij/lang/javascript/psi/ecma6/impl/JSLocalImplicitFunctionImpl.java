/*
 * Models a function that has no source declaration of its own: it keeps a name, an optional return
 * type and a fixed parameter array. It reports these through the JSFunctionItem queries, and
 * getJSType turns them into a cached function type. The nested ParameterImpl holds one parameter
 * and supplies the data that getJSType reads. Equality compares kind, name, provider and
 * parameters, and compares return types by type equivalence, so two instances built from the same
 * inputs are interchangeable.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.SmartList;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every accessor flag such as getter, setter, override or use of arguments is fixed to false,
 * because there is no body or modifier to inspect.
 */
public class JSLocalImplicitFunctionImpl extends JSLocalImplicitElementImpl implements JSFunctionItem {
  private final JSType myReturnType;
  /**
   * The varargs array is stored as passed and is handed back by both getParameters and
   * getParameterVariables, so callers share it with this element.
   */
  private final JSParameterItem[] myParameterItems;

  public JSLocalImplicitFunctionImpl(@NotNull String name,
                                     @Nullable JSType returnType,
                                     @NotNull PsiElement provider,
                                     @NotNull JSParameterItem @NotNull ... parameters) {
    super(name, null, provider, JSImplicitElement.Type.Function);
    myReturnType = returnType;
    myParameterItems = parameters;
  }

  @Override
  public @Nullable JSType getJSType() {
    // The function type is built once per element and cached; each parameter becomes a decorator
    // carrying its name, simple type and optional and rest flags, in declaration order.
    return CachedValuesManager.getCachedValue(this, () -> {
      final List<JSParameterTypeDecorator> parameters = new SmartList<JSParameterTypeDecorator>();
      for (JSParameterItem parameter : getParameters()) {
        final JSParameterTypeDecoratorImpl decorator = new JSParameterTypeDecoratorImpl(parameter.getName(), parameter.getSimpleType(),
                                                                                        parameter.isOptional(), parameter.isRest(),
                                                                                        true);
        parameters.add(decorator);
      }
      // Tying the result to the global PSI modification count discards the cached type after any
      // PSI change, even though the inputs themselves are final.
      return CachedValueProvider.Result.create(new JSFunctionTypeImpl(JSTypeSource.EXPLICITLY_DECLARED, parameters, getReturnType()), PsiModificationTracker.MODIFICATION_COUNT);
    });
  }

  @Override
  public @Nullable JSType getReturnType() {
    return myReturnType;
  }

  @Override
  public @NotNull JSParameterItem @NotNull [] getParameters() {
    return myParameterItems;
  }

  @Override
  public JSParameterItem @NotNull [] getParameterVariables() {
    return myParameterItems;
  }

  @Override
  public boolean isGetProperty() {
    return false;
  }

  @Override
  public boolean isSetProperty() {
    return false;
  }

  @Override
  public boolean isReferencesArguments() {
    return false;
  }

  @Override
  public boolean isOverride() {
    return false;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    JSLocalImplicitFunctionImpl element = (JSLocalImplicitFunctionImpl)o;

    // Return types match when both are the same reference (including both null) or when this one
    // is equivalent to the other. If only this side is null the result is false, and a null on the
    // other side goes to isEquivalentTo. Parameters are compared element by element through
    // ParameterImpl.equals.
    return myKind == element.myKind && myName.equals(element.myName) && 
           (myReturnType == element.myReturnType || (myReturnType != null && myReturnType.isEquivalentTo(element.myReturnType, null, false))) &&
           Objects.equals(myProvider, element.myProvider) &&
           Arrays.deepEquals(myParameterItems, element.myParameterItems);
  }

  @Override
  public int hashCode() {
    // The return type is left out because it is compared by equivalence, which has no matching
    // hash; the other fields all take part in equals, so equal objects still hash alike.
    return Objects.hash(getClass(), myName, myProvider, myKind, Arrays.deepHashCode(myParameterItems));
  }

  /**
   * An immutable parameter description in which the declared and inferred types are the same
   * object, since nothing is inferred here.
   */
  public static class ParameterImpl implements JSParameterItem {
    private final JSType myType;
    private final boolean myIsOptional;
    private final boolean myIsRest;
    private final String  myName;

    public ParameterImpl(@Nullable String name, @Nullable JSType jsType, boolean isOptional, boolean isRest) {
      myName = name;
      myType = jsType;
      myIsOptional = isOptional;
      myIsRest = isRest;
    }

    @Override
    public @Nullable JSType getSimpleType() {
      return myType;
    }

    @Override
    public @Nullable JSType getInferredType() {
      return myType;
    }

    @Override
    public boolean isOptional() {
      return myIsOptional;
    }

    @Override
    public boolean isRest() {
      return myIsRest;
    }

    @Override
    public @NotNull JSParameterTypeDecorator getTypeDecorator() {
      // A new decorator is built on every call, with the same arguments that getJSType uses for
      // each parameter.
      return new JSParameterTypeDecoratorImpl(getName(), getSimpleType(), isOptional(), isRest(), true);
    }

    @Override
    public @Nullable String getName() {
      return myName;
    }

    @Override
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      final ParameterImpl parameter = (ParameterImpl)o;
      return myIsOptional == parameter.myIsOptional &&
             myIsRest == parameter.myIsRest &&
             Objects.equals(myName, parameter.myName) &&
             (myType == parameter.myType || (myType != null && myType.isEquivalentTo(parameter.myType, null, false)));
    }

    @Override
    public int hashCode() {
      // The type is omitted for the same reason as in the outer hashCode: equals compares types by
      // equivalence rather than by identity.
      return Objects.hash(myName, myIsOptional, myIsRest);
    }
  }
}
