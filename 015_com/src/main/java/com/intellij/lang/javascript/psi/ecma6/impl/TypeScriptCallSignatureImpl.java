/*
 * Represents a TypeScript call signature, optionally marked with new, built either from a stub or
 * from the syntax tree. The name, namespace, name identifier and attribute list are always
 * reported as null, the cached function data is the shared empty instance, and the signature is
 * never optional. isConstructor prefers the stub and otherwise looks for the new keyword, and
 * hasNew repeats its answer. getFunctionType builds the function type through the TypeScript type
 * parser.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSFunctionCachedData;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptCallSignatureStub;
import com.intellij.lang.javascript.psi.types.JSRecordMemberSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.types.recordImpl.CallSignatureCommonImpl;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptCallSignatureImpl extends TypeScriptFunctionBaseImpl<TypeScriptCallSignatureStub, TypeScriptCallSignature>
  implements TypeScriptCallSignature, CallSignatureCommonImpl {
  public TypeScriptCallSignatureImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptCallSignatureImpl(final TypeScriptCallSignatureStub stub, final IStubElementType callSignature) {
    super(stub, callSignature);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JS visitors get the dedicated call-signature callback; any other visitor goes through the
    // generic element handling.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptCallSignature(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public @Nullable String getName() {
    // Call signatures carry no name, so callers of getName must handle null here.
    return null;
  }

  @Override
  protected @NotNull JSFunctionCachedData getCachedData() {
    // The shared EMPTY instance is returned instead of computing data for this signature.
    return JSFunctionCachedData.EMPTY;
  }

  @Override
  public boolean isConstructor() {
    // A loaded green stub answers without parsing the tree; with no stub, the presence of a new
    // keyword child decides, so new (x: T): U counts as a constructor.
    final TypeScriptCallSignatureStub stub = getGreenStub();
    if (stub != null) {
      return stub.isConstructor();
    }
    return findChildByType(JSTokenTypes.NEW_KEYWORD) != null;
  }

  @Override
  public @Nullable JSAttributeList getAttributeList() {
    return null;
  }

  @Override
  public @Nullable JSQualifiedName getNamespace() {
    return null;
  }

  @Override
  public @Nullable ASTNode findNameIdentifier() {
    return null;
  }

  @Override
  public boolean isOptional() {
    return false;
  }

  @Override
  public @Nullable Icon getIcon(int flags) {
    // Uses the same icon logic as ordinary functions, for the given flags.
    return JSFunctionImpl.getFunctionIcon(this, flags);
  }

  @Override
  public @NotNull JSRecordType.MemberSource getMemberSource() {
    return JSRecordMemberSourceFactory.createSource(this);
  }

  @Override
  public boolean hasNew() {
    // A construct signature is exactly one whose isConstructor check succeeds, so the stub and
    // tree paths above also decide this result.
    return isConstructor();
  }

  @Override
  public @NotNull JSFunctionType getFunctionType() {
    return TypeScriptTypeParser.buildFunctionType(this);
  }
}
