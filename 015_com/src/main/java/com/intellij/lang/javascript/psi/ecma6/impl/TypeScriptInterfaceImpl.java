/*
 * Represents a TypeScript interface declaration whose members all sit in one object-type body
 * child. Queries for functions, fields, index signatures and members read that body and filter its
 * type members by kind, returning empty results when there is no body. Function lookups accept
 * only the SIMPLE kind, and the constructor is always null. The name comes from the stub when
 * present and is otherwise cached in a volatile field that setName and clearCachesSync reset. Call
 * signatures are given a sentinel name so that a name lookup can detect them.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.stubs.TypeScriptInterfaceStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.IncorrectOperationException;

import java.util.Arrays;
import java.util.Collections;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptInterfaceImpl extends TypeScriptClassBase<TypeScriptInterfaceStub> implements TypeScriptInterface {
  /**
   * Sentinel name given to call signatures, which have no name of their own, so they can be found
   * through a name lookup.
   */
  final private static String CALL_SIGNATURE_NAME_HOLDER = "CALL^SIGNATURE";
  /**
   * Cached name derived from the AST, used only when no green stub exists. It is volatile so a
   * value stored by one thread is seen by others, and null means not yet computed.
   */
  private volatile String myName;

  public TypeScriptInterfaceImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptInterfaceImpl(final TypeScriptInterfaceStub stub) {
    super(stub, JSStubElementTypes.TYPESCRIPT_INTERFACE);
  }

  @Override
  public PsiElement setName(@NonNls @NotNull final String newName) throws IncorrectOperationException {
    // Cleared before renaming so the next getName reads the changed tree instead of returning the
    // old name.
    myName = null;
    return super.setName(newName);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptInterface(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public String getName() {
    final TypeScriptInterfaceStub stub = getGreenStub();
    if (stub != null) return stub.getName();
    // A single read of the volatile field into a local keeps the null check and the returned value
    // consistent.
    String name = myName;
    if (name != null) return name;

    // Stored after computing so later calls skip super.getName() until setName or clearCachesSync
    // reset it.
    name = super.getName();
    myName = name;
    return name;
  }

  @Override
  public int getTextOffset() {
    // Places the offset at the start of the interface name when one is found, and otherwise uses
    // the default element offset.
    final ASTNode node = findNameIdentifier();
    return node == null ? super.getTextOffset() : node.getStartOffset();
  }

  @Override
  @Nullable
  public PsiElement getNameIdentifier() {
    ASTNode node = findNameIdentifier();
    return node != null ? node.getPsi(): null;
  }

  @Override
  public TypeScriptObjectType getBody() {
    // Members are held by the OBJECT_TYPE child. The null checks below cover a declaration without
    // a body.
    return getStubOrPsiChild(TypeScriptElementTypes.OBJECT_TYPE);
  }

  @Override
  public boolean isInterface() {
    return true;
  }

  @Override
  public JSClass @NotNull [] getSupers() {
    return getSuperClasses();
  }

  @Override
  public JSFunction @NotNull [] getFunctions() {
    // Keeps only type members that are JSFunction instances, so fields and other member kinds drop
    // out. No body gives the shared empty array.
    TypeScriptObjectType body = getBody();
    if (body == null) return JSFunction.EMPTY_ARRAY;
    return Arrays.stream(body.getTypeMembers())
      .filter(el -> el instanceof JSFunction)
      .toArray(JSFunction[]::new);
  }

  @Override
  public JSField @NotNull [] getFields() {
    TypeScriptObjectType body = getBody();
    if (body == null) return JSField.EMPTY_ARRAY;
    // Same filtering as getFunctions, but keeping JSField members.
    return Arrays.stream(body.getTypeMembers())
      .filter(el -> el instanceof JSField)
      .toArray(JSField[]::new);
  }

  @Override
  protected TypeScriptIndexSignature @NotNull [] getIndexSignatures() {
    if (getBody() == null) return TypeScriptIndexSignature.EMPTY_ARRAY;
    return getBody().getIndexSignatures();
  }

  @Override
  public @Nullable JSFunction findFunctionByNameAndKind(@Nullable String name, JSFunction.FunctionKind kind) {
    // Any kind other than SIMPLE returns null without searching the members.
    if (kind != JSFunction.FunctionKind.SIMPLE) return null;
    return super.findFunctionByNameAndKind(name, kind);
  }

  @Override
  public TypeScriptFunction @NotNull [] findFunctionsByNameAndKind(String name, JSFunction.FunctionKind kind) {
    // The array variant mirrors this, returning the shared empty array for kinds other than
    // SIMPLE.
    if (kind != JSFunction.FunctionKind.SIMPLE) return TypeScriptFunction.EMPTY;
    return super.findFunctionsByNameAndKind(name, kind);
  }

  @Override
  public @Nullable JSFunction getConstructor() {
    // An interface has no constructor here, so callers always get null.
    return null;
  }

  @Override
  public @Nullable JSAttributeList getAttributeList() {
    return getStubOrPsiChild(JSStubElementTypes.ATTRIBUTE_LIST);
  }

  @Override
  public @NotNull Iterable<? extends JSElement> getMembers() {
    TypeScriptObjectType body = getBody();
    // Exposes the body members as a fixed-size list view, or an empty list when there is no body.
    return body != null ? Arrays.asList(body.getTypeMembers()) : Collections.emptyList();
  }

  @Override
  public @NotNull JSElementBase.ClassOrInterface isClassOrInterface() {
    return JSElementBase.ClassOrInterface.INTERFACE;
  }

  @Override
  public boolean hasCallSignature() {
    // Relies on getMethodName below giving every call signature the sentinel name, so a lookup
    // under that name finds one when present.
    return findFunctionByName(CALL_SIGNATURE_NAME_HOLDER) != null;
  }

  @Override
  protected String getMethodName(@NotNull JSFunction function) {
    // Call signatures get the sentinel, and all other functions keep the name the base class
    // computes.
    return function instanceof TypeScriptCallSignature ? CALL_SIGNATURE_NAME_HOLDER : super.getMethodName(function);
  }

  @Override
  protected void clearCachesSync() {
    super.clearCachesSync();
    // Resets the cached name together with the base caches, so the next getName reads the tree
    // again.
    myName = null;
  }
}
