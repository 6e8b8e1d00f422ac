/*
 * Describes a method by import path, receiver type name and method name. It matches method
 * declarations by comparing the receiver's written text, with whitespace removed, to the stored
 * receiver. The receiver is kept as "*Type" for a pointer receiver and "Type" otherwise, without
 * the package, and toString rebuilds the text form that of parses.
 */
package com.selradex.inspections.core;

import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoType;

import java.util.Objects;

/** A method: "(importPath.Type).Name", or "(*importPath.Type).Name" for a pointer receiver. */
public final class GoMethodDescriptor implements GoCallableDescriptor {
  private final String myImportPath;
  /**
   * The type name without its package, with a leading * for a pointer receiver.
   */
  private final String myReceiver;
  private final String myName;

  private GoMethodDescriptor(String importPath, String receiver, String name) {
    myImportPath = importPath;
    myReceiver = receiver;
    myName = name;
  }

  public static GoMethodDescriptor of(String text) {
    // Example: "(*encoding/json.Decoder).Decode" gives the receiver text *encoding/json.Decoder.
    // The star is set aside, and the last dot splits off the path encoding/json and the type
    // Decoder. The stored receiver becomes *Decoder, and the name starts two characters after the
    // parenthesis, past ").", giving Decode.
    int close = text.indexOf(')');
    String receiver = text.substring(1, close);
    boolean pointer = receiver.startsWith("*");
    if (pointer) receiver = receiver.substring(1);
    int dot = receiver.lastIndexOf('.');
    return new GoMethodDescriptor(receiver.substring(0, dot), (pointer ? "*" : "") + receiver.substring(dot + 1), text.substring(close + 2));
  }

  @Override
  public boolean matches(GoFunctionOrMethodDeclaration declaration, boolean strict) {
    if (!(declaration instanceof GoMethodDeclaration) || !myName.equals(declaration.getName())) return false;
    GoReceiver receiver = ((GoMethodDeclaration)declaration).getReceiver();
    GoType type = receiver != null ? receiver.getType() : null;
    // A receiver written as "* Decoder" still matches *Decoder, because all whitespace is removed
    // before the comparison.
    return type != null && myReceiver.equals(type.getText().replaceAll("\\s+", ""))
           && GoCallableDescriptor.inPackage(declaration, myImportPath, strict);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GoMethodDescriptor && ((GoMethodDescriptor)o).myImportPath.equals(myImportPath)
           && ((GoMethodDescriptor)o).myReceiver.equals(myReceiver) && ((GoMethodDescriptor)o).myName.equals(myName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myImportPath, myReceiver, myName);
  }

  @Override
  public String toString() {
    return "(" + (myReceiver.startsWith("*") ? "*" + myImportPath + "." + myReceiver.substring(1) : myImportPath + "." + myReceiver) + ")."
           + myName;
  }
}
