/*
 * Implements an object type literal whose members are child signatures, read from stubs when
 * available or else from the tree, filtered by element type. Name resolution passes each member
 * and then the index signatures and computed names to the scope processor. calculateType turns the
 * same members into a record type.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.flow.FlowJSElementTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptObjectTypeStub;
import com.intellij.lang.javascript.psi.types.JSSimpleRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class TypeScriptObjectTypeImpl extends JSStubElementImpl<TypeScriptObjectTypeStub> implements TypeScriptObjectType {
  /**
   * Element types counted as members of the object type; index signatures are included here and
   * are also fetched alone by getIndexSignatures.
   */
  private static final TokenSet TYPE_MEMBERS_FILTER = TokenSet.create(
    JSStubElementTypes.CALL_SIGNATURE,
    TypeScriptElementTypes.INDEX_SIGNATURE,
    TypeScriptElementTypes.PROPERTY_SIGNATURE,
    JSStubElementTypes.FUNCTION_SIGNATURE,
    FlowJSElementTypes.FUNCTION_SIGNATURE
  );

  public TypeScriptObjectTypeImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptObjectTypeImpl(TypeScriptObjectTypeStub stub, IStubElementType signature) {
    super(stub, signature);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptObjectType(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public TypeScriptTypeMember @NotNull [] getTypeMembers() {
    return getStubOrPsiChildren(TYPE_MEMBERS_FILTER, TypeScriptTypeMember.ARRAY_FACTORY);
  }

  @Override
  public TypeScriptIndexSignature @NotNull [] getIndexSignatures() {
    return getStubOrPsiChildren(TypeScriptElementTypes.INDEX_SIGNATURE, TypeScriptIndexSignature.ARRAY_FACTORY);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // An unqualified reference gets nothing from this type's members; returning true lets
    // resolution go on elsewhere.
    if (place instanceof JSReferenceExpression && ((JSReferenceExpression)place).getQualifier_2() == null) return true;
    boolean result = true;
    // Every member is processed even after one asks to stop, because &= does not short-circuit;
    // the stop is honoured once the loop ends.
    for (TypeScriptTypeMember member : getTypeMembers()) {
      result &= member.processDeclarations(processor, state, null, place);
    }

    if (!result) return false;
    // Index signatures and computed-name members are then handled by the helper shared with
    // classes, with the same member list.
    return TypeScriptClassBase.processIndexSignatureAndComputedNameMembers(processor, state,
                                                                           Arrays.asList(getTypeMembers()),
                                                                           getIndexSignatures());
  }

  public @NotNull JSType calculateType() {
    ArrayList<JSRecordType.TypeMember> members = new ArrayList<>();
    // An empty substitutor is passed, so member types are collected with no type parameter
    // replaced.
    TypeScriptTypeParser.addObjectTypeProperties(members, this, JSTypeSubstitutor.EMPTY, false);

    return new JSSimpleRecordTypeImpl(JSTypeSourceFactory.createTypeSource(this, true), members);
  }
}
