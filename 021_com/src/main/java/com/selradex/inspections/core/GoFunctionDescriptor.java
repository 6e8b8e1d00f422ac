/*
 * Describes a package-level function by import path and name, and matches it against function
 * declarations. of parses the same text form that toString prints, so of(d.toString()) gives a
 * descriptor equal to d. equals and hashCode let descriptors serve as value objects in sets and
 * maps.
 */
package com.selradex.inspections.core;

import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;

import java.util.Objects;

/** A package-level function: "importPath.Name". */
public final class GoFunctionDescriptor implements GoCallableDescriptor {
  private final String myImportPath;
  private final String myName;

  private GoFunctionDescriptor(String importPath, String name) {
    myImportPath = importPath;
    myName = name;
  }

  public static GoFunctionDescriptor of(String text) {
    // The split is at the last dot: "encoding/json.Unmarshal" gives the path encoding/json and the
    // name Unmarshal, and a path with dots, such as "golang.org/x/net.Dial", keeps them. A text
    // with no dot makes substring throw.
    int dot = text.lastIndexOf('.');
    return new GoFunctionDescriptor(text.substring(0, dot), text.substring(dot + 1));
  }

  @Override
  public boolean matches(GoFunctionOrMethodDeclaration declaration, boolean strict) {
    // Method declarations never match, even when they have the same name.
    return declaration instanceof GoFunctionDeclaration && myName.equals(declaration.getName())
           && GoCallableDescriptor.inPackage(declaration, myImportPath, strict);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GoFunctionDescriptor && ((GoFunctionDescriptor)o).myImportPath.equals(myImportPath)
           && ((GoFunctionDescriptor)o).myName.equals(myName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myImportPath, myName);
  }

  @Override
  public String toString() {
    return myImportPath + "." + myName;
  }
}
