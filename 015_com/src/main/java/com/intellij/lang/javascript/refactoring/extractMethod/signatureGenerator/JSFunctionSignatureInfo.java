/*
 * Builds a signature one parameter at a time. addParameter appends in call order and records the
 * optional and rest flags, while addParameterAndTypeToStart inserts at the front with no flags.
 * Flags are kept in sets keyed by name, so two parameters with the same name share them.
 */
package com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator;

import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The signature of a function to write: its name, its parameters (name and type text, null for none) and return type text. */
public final class JSFunctionSignatureInfo {
  private final String myName;
  private final @Nullable String myReturnType;
  /**
   * Each pair is (parameter name, type text); the list order is the order of the parameters.
   */
  private final List<Pair<String, String>> myParameters = new ArrayList<>();
  private final Set<String> myOptional = new HashSet<>();
  private final Set<String> myRest = new HashSet<>();

  public JSFunctionSignatureInfo(@NotNull String name, @Nullable String returnType) {
    myName = name;
    myReturnType = returnType;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @Nullable String getReturnType() {
    return myReturnType;
  }

  public @NotNull List<Pair<String, String>> getParameters() {
    // The list itself is returned, so changes made by the caller change the signature.
    return myParameters;
  }

  public void addParameter(@NotNull String name, @Nullable String type, boolean optional, boolean rest) {
    myParameters.add(Pair.create(name, type));
    if (optional) myOptional.add(name);
    if (rest) myRest.add(name);
  }

  public void addParameterAndTypeToStart(@NotNull String name, @Nullable String type) {
    // Shifts the existing parameters right by one; the new one is neither optional nor rest.
    myParameters.add(0, Pair.create(name, type));
  }

  public boolean isOptional(@NotNull String name) {
    return myOptional.contains(name);
  }

  public boolean isRest(@NotNull String name) {
    return myRest.contains(name);
  }
}
