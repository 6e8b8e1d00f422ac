/*
 * Builds a fixed description of a JavaScript or TypeScript member: its name, base class name,
 * parameter list text, return or member type, and flags for abstract, accessor, generator, async
 * and function kinds. The constructor computes every field once from the PSI element. It keeps
 * only a smart pointer to that element, which getElement resolves again on each call. MethodKey
 * identifies the member by name plus getter and setter flags, so a getter and a setter with the
 * same name give two different keys.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSMethodToImplement {

  private final boolean myIsAbstractMethod;
  private final boolean myIsGetAccessor;
  private final boolean myIsSetAccessor;
  private final boolean myIsGenerator;
  private final boolean myIsAsync;
  private final boolean myIsFunction;
  @NlsSafe
  private final String myBaseClassName;
  @NlsSafe
  private final String myParameterList;
  private final JSType myReturnType;
  @NlsSafe
  private final String myName;
  private final MethodKey myKey;
  private final SmartPsiElementPointer<JSPsiElementBase> myElementPointer;

  public boolean isAbstractMethod() {
    return myIsAbstractMethod;
  }

  @NlsSafe
  public String getBaseClassName() {
    return myBaseClassName;
  }

  @NlsSafe
  public String getParameterList() {
    return myParameterList;
  }

  public JSType getReturnType() {
    return myReturnType;
  }

  @NlsSafe
  public String getName() {
    return myName;
  }

  public MethodKey getKey() {
    return myKey;
  }

  public JSPsiElementBase getElement() {
    return myElementPointer.getElement();
  }

  public boolean isGetAccessor() {
    return myIsGetAccessor;
  }

  public boolean isSetAccessor() {
    return myIsSetAccessor;
  }

  public boolean isGenerator() {
    return myIsGenerator;
  }

  public boolean isAsync() {
    return myIsAsync;
  }

  public boolean isFunction() {
    return myIsFunction;
  }

  public JSMethodToImplement(JSPsiElementBase member, boolean isAbstractMethod, @NlsSafe String baseClassName) {
    // Function items skip the type lookup and leave memberType null. Any other member takes its
    // declared type from JSTypeOwner, or an any-type when it is not a type owner.
    final JSType memberType = member instanceof JSFunctionItem ? null : getMemberType(member);
    // A member counts as a function when it is a function item or a definition expression, or when
    // its type is a function type, such as a property typed as a function.
    myIsFunction = member instanceof JSFunctionItem ||
                   member instanceof JSDefinitionExpression ||
                   (memberType instanceof JSFunctionTypeImpl);
    myIsAbstractMethod = isAbstractMethod;
    myBaseClassName = baseClassName;
    // A function type gives synthesized names like "(p0, p1)". Other functions use the real
    // parameter names from the PSI. Non-functions get null.
    myParameterList = memberType instanceof JSFunctionTypeImpl ? buildParameterList((JSFunctionTypeImpl)memberType) :
                      myIsFunction ? buildParameterList(member) : null;
    // getMemberTypeOrReturnType reads myIsFunction, so it must run after that field is assigned.
    myReturnType = memberType instanceof JSFunctionTypeImpl ? ((JSFunctionTypeImpl)memberType).getReturnType(): getMemberTypeOrReturnType(member);
    myName = member.getName();
    // The pointer lets getElement find the member again after PSI changes. getElement returns null
    // when the element can no longer be restored.
    myElementPointer = SmartPointerManager.createPointer(member);
    myIsGetAccessor = myIsFunction && isGetAccessor(member);
    myIsSetAccessor = myIsFunction && isSetAccessor(member);
    myIsGenerator = member instanceof JSFunction && ((JSFunction)member).isGenerator();
    myIsAsync = member instanceof JSFunction &&
                JSPsiImplUtils.hasModifier((JSFunction)member, JSAttributeList.ModifierType.ASYNC);
    // The key is rebuilt from the element, so it agrees with the accessor flags computed above.
    myKey = MethodKey.create(member);
  }

  @Nullable
  private JSType getMemberTypeOrReturnType(JSPsiElementBase member) {
    if (myIsFunction) {
      return getReturnType(member);
    }
    else {
      return getMemberType(member);
    }
  }

  private static JSType getMemberType(final JSPsiElementBase member) {
    // TypeScript detection picks which any-type is returned for members that carry no type of
    // their own.
    return member instanceof JSTypeOwner? ((JSTypeOwner)member).getJSType() : JSAnyType.get(member, DialectDetector.isTypeScript(member));
  }

  public static boolean isSetAccessor(JSElement member) {
    return member instanceof JSFunctionItem && ((JSFunctionItem)member).isSetProperty();
  }

  public static boolean isGetAccessor(JSElement member) {
    return member instanceof JSFunctionItem && ((JSFunctionItem)member).isGetProperty();
  }

  @NlsSafe
  private static String buildParameterList(@NotNull final JSFunctionTypeImpl functionType) {
    final StringBuilder sb = new StringBuilder("(");
    // A Ref holds the counter because a lambda cannot reassign a local variable. The counter
    // relies on the stream running in order.
    Ref<Integer> index = Ref.create(0);
    sb.append(functionType.getParameters().stream().map(it -> {
      String name = "p" + index.get();
      index.set(index.get() + 1);
      return (it.isRest() ? "..." : "") + name;
    }).reduce((a, b) -> a + ", " + b).orElse(""));
    sb.append(")");
    return sb.toString();
  }

  @NlsSafe
  private static String buildParameterList(final JSPsiElementBase member) {
    // When no function item can be found behind the member, the result is just "()".
    JSFunctionItem function = JSPsiImplUtils.getPossibleFunctionItem(member);
    StringBuilder sb = new StringBuilder("(");
    if (function != null) {
      sb.append(Arrays.stream(function.getParameters()).map(it -> (it.isRest() ? "..." : "") + it.getName()).reduce((a, b) -> a + ", " + b).orElse(""));
    }
    sb.append(")");
    return sb.toString();
  }

  @Nullable
  private static JSType getReturnType(JSPsiElementBase member) {
    // Only function items supply a return type. A definition expression yields null here.
    JSType returnType = null;
    if (member instanceof JSFunctionItem) {
      returnType = ((JSFunctionItem)member).getReturnType();
    }
    return returnType;
  }

  /**
   * Getter and setter flags are part of equality and hashing, so keys for "get x" and "set x"
   * differ and neither matches a plain method x.
   */
  public static final class MethodKey {
    String name;
    boolean isGetter;
    boolean isSetter;

    public String getName() {
      return name;
    }

    public static MethodKey create(JSElement element) {
      return new MethodKey(element.getName(), isGetAccessor(element), isSetAccessor(element));
    }

    private MethodKey(String name, boolean isGetter, boolean isSetter) {
      this.name = name;
      this.isGetter = isGetter;
      this.isSetter = isSetter;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      MethodKey methodKey = (MethodKey)o;
      return isGetter == methodKey.isGetter && isSetter == methodKey.isSetter && Objects.equals(name, methodKey.name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(name, isGetter, isSetter);
    }

    @Override
    public String toString() {
      // Returns only the name, so keys that differ only in accessor flags print the same.
      return name;
    }
  }

}
