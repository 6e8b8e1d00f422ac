/*
 * Represents a TypeScript tuple type whose members are the child tuple-member elements, taken from
 * the stub or from the tree. getElements projects each member's declared type. getOptionalStart
 * finds the index of the first optional member, using the stub's stored value when present.
 * calculateType combines member types, member names, that optional start and the readonly modifier
 * into a composite tuple type sourced from this element. Null visitors and null results go to a
 * helper that throws.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTupleMember;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTupleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTupleTypeStub;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTupleTypeImpl extends JSStubElementImpl<TypeScriptTupleTypeStub> implements TypeScriptTupleType,
                                                                                                  StubBasedPsiElement<TypeScriptTupleTypeStub> {

  public TypeScriptTupleTypeImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptTupleTypeImpl(TypeScriptTupleTypeStub stub, IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptTupleType(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public TypeScriptType @NotNull [] getElements() {
    // select keeps only declared types that are TypeScriptType instances, so the array can be
    // shorter than the member list.
    TypeScriptType[] elements =
      StreamEx.of(getMembers()).map(it -> it.getTupleMemberType()).select(TypeScriptType.class).toArray(TypeScriptType[]::new);

    if (elements == null) {
      $$$reportNull$$$0(1);
    }
    return elements;
  }

  public @NotNull TypeScriptTupleMember @NotNull [] getMembers() {
    // Members are the stub children of the tuple-member element type when stubs are used, and
    // otherwise the matching tree children.
    TypeScriptTupleMember[] members =
      getStubOrPsiChildren(TypeScriptStubElementTypes.TUPLE_MEMBER_ELEMENT, TypeScriptTupleMember.ARRAY_FACTORY);
    if (members == null) {
      $$$reportNull$$$0(2);
    }
    return members;
  }

  @Override
  public int getOptionalStart() {
    TypeScriptTupleTypeStub stub = getGreenStub();
    if (stub != null) {
      return stub.getOptionalStart();
    }

    TypeScriptTupleMember[] members = getMembers();

    // Returns the index of the first optional member. For `[string, number?, boolean?]` it returns
    // 1; it returns -1 when no member is optional, including an empty tuple.
    for (int i = 0; i < members.length; i++) {
      TypeScriptTupleMember item = members[i];
      if (item.isOptional()) {
        return i;
      }
    }

    return -1;
  }

  @NotNull
  public JSType calculateType() {
    List<JSType> memberTypes = new ArrayList<>();
    List<String> names = new ArrayList<>();
    for (TypeScriptTupleMember member : getMembers()) {
      // Spread members contribute their spread-wrapped type here.
      memberTypes.add(member.getJSType());

      // An unnamed member adds no name, so the names list can end up shorter than the types list.
      ContainerUtil.addIfNotNull(names, member.getTupleMemberName());
    }
    // Names are kept only when every member has one. For `[x: string, number]` there is one name
    // but two types, so the names are dropped and the tuple is treated as unnamed.
    if (names.size() != memberTypes.size()) {
      names = Collections.emptyList();
    }
    // For `readonly [a: string, b?: number]`, this passes the types [string, number], the names
    // [a, b], an optional start of 1 and readonly set to true.
    JSType jsType = JSCompositeTypeFactory.createTupleType(
      JSTypeSourceFactory.createTypeSource(this, true), memberTypes, names, true, getOptionalStart(), isReadonly());
    if (jsType == null) {
      $$$reportNull$$$0(3);
    }
    return jsType;
  }

  private boolean isReadonly() {
    // The readonly flag comes from the attribute list returned by getAttributeList.
    return hasModifier(JSAttributeList.ModifierType.READONLY);
  }

  @Nullable
  @Override
  public JSAttributeList getAttributeList() {
    return JSUtils.getAttributeList(this);
  }

  /**
   * Index 0 reports a null visitor in accept as an IllegalArgumentException. Indices 1 to 3 report
   * null results from getElements, getMembers and calculateType as an IllegalStateException.
   */
  private static void $$$reportNull$$$0(int i) {
    Object[] args;
    switch (i) {
      case 1:
      case 2:
      case 3:
        args = new Object[2];
        break;
      default:
        args = new Object[3];
        break;
    }
    switch (i) {
      case 1:
      case 2:
      case 3:
        args[0] = "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptTupleTypeImpl";
        break;
      default:
        args[0] = "visitor";
        break;
    }
    switch (i) {
      case 1:
        args[1] = "getElements";
        break;
      case 2:
        args[1] = "getMembers";
        break;
      case 3:
        args[1] = "calculateType";
        break;
      default:
        args[1] = "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptTupleTypeImpl";
        break;
    }
    switch (i) {
      case 1:
      case 2:
      case 3:
        break;
      default:
        args[2] = "accept";
        break;
    }
    String fmt = String.format(args.length == 2 ? "@NotNull method %s.%s must not return null"
                                                : "Argument for @NotNull parameter '%s' of %s.%s must not be null", args);

    switch (i) {
      case 1:
      case 2:
      case 3:
        throw new IllegalStateException(fmt);
      default:
        throw new IllegalArgumentException(fmt);
    }
  }
}
