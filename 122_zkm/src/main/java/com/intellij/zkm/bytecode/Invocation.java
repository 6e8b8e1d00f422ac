/*
 * Holds one call instruction's owner type, called method name, return type and parameter types, in
 * the form getInvocationsAt uses to report the calls made on a source line. Equality and hashing
 * cover all four fields, so the same call seen twice collapses to one Set entry. toString omits
 * the return type and prints the owner, a dot, the name and the parameter list in List's bracketed
 * form.
 */
package com.intellij.zkm.bytecode;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** A call instruction: the owner class, the called method's return type, name and parameter types. */
final class Invocation implements Named {
  private final Type myOwner;
  private final Type myReturnType;
  private final String myName;
  private final List<Type> myParameterTypes;

  Invocation(@NotNull Type owner, @NotNull Type returnType, @NotNull String name, @NotNull List<Type> parameterTypes) {
    myOwner = owner;
    myReturnType = returnType;
    myName = name;
    myParameterTypes = parameterTypes;
  }

  @NotNull Type getOwner() {
    return myOwner;
  }

  @NotNull Type getReturnType() {
    return myReturnType;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @NotNull List<Type> getParameterTypes() {
    return myParameterTypes;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Invocation)) return false;
    Invocation that = (Invocation)o;
    return myOwner.equals(that.myOwner) && myReturnType.equals(that.myReturnType) && myName.equals(that.myName) &&
           myParameterTypes.equals(that.myParameterTypes);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myOwner, myReturnType, myName, myParameterTypes);
  }

  @Override
  public String toString() {
    return myOwner + "." + myName + myParameterTypes;
  }
}
