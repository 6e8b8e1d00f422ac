/*
 * Walks a type and the types it is made of. Each visit method for a kind of type falls through to
 * visitJSType, which passes the visitor to the type's children. A subclass overrides a specific
 * method to act on that kind of type and calls the super method to keep going down.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Visits a type and, through {@link JSType#acceptChildren}, the types it is made of. A visitor made to visit each type
 * once (the default) skips a type it has seen, so that a recursive type's visit ends.
 */
public class JSRecursiveTypeVisitor {
  /**
   * Compared by identity, not equals, so equal but separate type objects are each visited once;
   * null when the visitor was made to visit repeatedly.
   */
  private final @Nullable Set<JSType> myVisited;

  public JSRecursiveTypeVisitor() {
    this(true);
  }

  public JSRecursiveTypeVisitor(boolean visitOnce) {
    myVisited = visitOnce ? Collections.newSetFromMap(new IdentityHashMap<>()) : null;
  }

  public void visitJSType(@NotNull JSType type) {
    // With a set, a type already seen returns before its children, so a type that contains itself
    // is walked once; without a set, each meeting goes into the children again.
    if (myVisited != null && !myVisited.add(type)) return;
    type.acceptChildren(this);
  }

  public void visitJSGenericParameter(@NotNull JSType type) {
    visitJSType(type);
  }

  public void visitJSTypeBaseImpl(@NotNull JSTypeBaseImpl type) {
    visitJSType(type);
  }

  public void visitJSTypeImpl(@NotNull JSType type) {
    visitJSType(type);
  }

  public void visitJSRecordType(@NotNull JSRecordType type) {
    visitJSType(type);
  }

  public void visitJSFunctionType(@NotNull JSFunctionType type) {
    visitJSType(type);
  }

  public void visitJSGenericType(@NotNull JSGenericTypeImpl type) {
    visitJSType(type);
  }

  public void visitJSCompositeBaseType(@NotNull JSCompositeTypeBaseImpl type) {
    visitJSType(type);
  }

  public void visitJSDecoratedType(@NotNull JSDecoratedType type) {
    visitJSType(type);
  }

  public void visitTypeScriptTemplateLiteralType(@NotNull TypeScriptTemplateLiteralJSTypeImpl type) {
    visitJSType(type);
  }

  public void visitTypeScriptThisGenericType(@NotNull TypeScriptGenericThisTypeImpl type) {
    visitJSType(type);
  }
}
