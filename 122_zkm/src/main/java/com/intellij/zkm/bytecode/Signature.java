/*
 * Holds a declared method's modifiers, return type, name and parameter types. All four take part
 * in equality and hashing, so signatures that differ only in modifiers are distinct set members,
 * while TranslatorImpl's narrowing compares just names and parameter types. toString drops the
 * modifiers and prints the return type, the name, and the parameter type names joined by ", " in
 * parentheses.
 */
package com.intellij.zkm.bytecode;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/** A method as declared: modifiers, return type, name and parameter types. */
final class Signature implements Named {
  private final Set<Modifier> myModifiers;
  private final Type myReturnType;
  private final String myName;
  private final List<Type> myParameterTypes;

  Signature(@NotNull Set<Modifier> modifiers, @NotNull Type returnType, @NotNull String name, @NotNull List<Type> parameterTypes) {
    myModifiers = modifiers;
    myReturnType = returnType;
    myName = name;
    myParameterTypes = parameterTypes;
  }

  @NotNull Set<Modifier> getModifiers() {
    return myModifiers;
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
    if (!(o instanceof Signature)) return false;
    Signature that = (Signature)o;
    return myModifiers.equals(that.myModifiers) && myReturnType.equals(that.myReturnType) && myName.equals(that.myName) &&
           myParameterTypes.equals(that.myParameterTypes);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myModifiers, myReturnType, myName, myParameterTypes);
  }

  @Override
  public String toString() {
    return myReturnType + " " + myName + myParameterTypes.stream().map(Type::getName).collect(Collectors.joining(", ", "(", ")"));
  }
}
