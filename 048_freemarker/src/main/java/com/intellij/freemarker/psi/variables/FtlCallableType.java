/*
 * Models the type of callable FreeMarker values: macros, template methods and light synthetic
 * functions. The base type holds a macro flag and a parameter array, has no result type and adds
 * no declarations to resolution. The createLightFunctionType overloads wrap each name and type
 * pair in an FtlLightParameter tied to the given file and build a private light subclass that
 * carries a fixed result type. Light types compare by result and parameter types only, so two
 * signatures built separately with the same types are equal.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlCallableType extends FtlType {
  public static final FtlCallableType[] EMPTY_ARRAY = new FtlCallableType[0];
  /**
   * Shared non-macro callable with no parameters and a null result; FtlImplicitVariable returns it
   * for declared TemplateMethodModel types.
   */
  public static final FtlCallableType TEMPLATE_METHOD_TYPE = new FtlCallableType(false);

  private final boolean myMacro;
  /**
   * Stored as passed, without a copy; getParameters hands out this same array, and it is empty
   * when no parameters are given.
   */
  private final FtlParameter[] myParams;

  public FtlCallableType(boolean macro, FtlParameter... params) {
    myMacro = macro;
    myParams = params;
  }

  /**
   * Builds a light function with no parameters.
   */
  public static FtlCallableType createLightFunctionType(FtlType type) {
    return new FtlLightCallableType(type);
  }

  public static FtlCallableType createLightFunctionType(
    final PsiElement file, final FtlType resultType, @NonNls final String name1, final FtlType parameterType1
  ) {
    return new FtlLightCallableType(resultType, new FtlLightParameter(name1, file, parameterType1));
  }

  public static FtlCallableType createLightFunctionType(
    final PsiElement file,
    final FtlType resultType,
    @NonNls final String name1,
    final FtlType parameterType1,
    @NonNls final String name2,
    final FtlType parameterType2
  ) {
    return new FtlLightCallableType(
      resultType, new FtlLightParameter(name1, file, parameterType1), new FtlLightParameter(name2, file, parameterType2)
    );
  }

  public static FtlCallableType createLightFunctionType(
    final PsiElement file,
    final FtlType resultType,
    @NonNls final String name1,
    final FtlType parameterType1,
    @NonNls final String name2,
    final FtlType parameterType2,
    @NonNls final String name3,
    final FtlType parameterType3
  ) {
    return new FtlLightCallableType(
      resultType,
      new FtlLightParameter(name1, file, parameterType1),
      new FtlLightParameter(name2, file, parameterType2),
      new FtlLightParameter(name3, file, parameterType3)
    );
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
    // Returning true lets resolution go on while this type offers no members.
    return true;
  }

  @Override
  public String getPresentableText() {
    // The base class always yields an empty string here, because its result type is null.
    final FtlType type = getResultType();
    return type == null ? "" : type.getPresentableText();
  }

  public FtlParameter[] getParameters() {
    return myParams;
  }

  @Nullable
  public FtlType getResultType() {
    return null;
  }

  public boolean isMacro() {
    return myMacro;
  }

  /**
   * Neither this class nor the light subclass returns true.
   */
  public boolean isFunction() {
    return false;
  }

  @Nullable
  public FtlParameterDeclaration getVarargParameter() {
    for (FtlParameter parameter : getParameters()) {
      if (parameter instanceof FtlParameterDeclaration && parameter.isVararg()) {
        return (FtlParameterDeclaration)parameter;
      }
    }
    return null;
  }

  private static class FtlLightCallableType extends FtlCallableType {
    private final FtlType myReturnType;

    FtlLightCallableType(FtlType returnType, FtlLightParameter... parameters) {
      // Light callables are never macros.
      super(false, parameters);
      myReturnType = returnType;
    }

    @Override
    public FtlType getResultType() {
      return myReturnType;
    }

    /**
     * The cast relies on every stored parameter being an FtlVariable.
     */
    private List<FtlType> getParameterTypes() {
      return ContainerUtil.map(getParameters(), new Function<FtlParameter, FtlType>() {
        public FtlType fun(FtlParameter parameter) {
          return ((FtlVariable)parameter).getType();
        }
      });
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof FtlLightCallableType)) return false;

      FtlLightCallableType type = (FtlLightCallableType)o;
      // Parameter names and the anchoring file are ignored, so (result R, "name": String) equals
      // (result R, "x": String).
      return Objects.equals(myReturnType, type.myReturnType) && getParameterTypes().equals(type.getParameterTypes());
    }

    @Override
    public int hashCode() {
      // Built from the same two parts that equals compares, so equal types share a hash code.
      return Objects.hash(myReturnType) * 31 + getParameterTypes().hashCode();
    }
  }
}
