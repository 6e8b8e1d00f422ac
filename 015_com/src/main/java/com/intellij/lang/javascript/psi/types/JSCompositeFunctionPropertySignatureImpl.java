/*
 * Combines several same-named, function-typed property signatures, such as overloads, into one
 * property. Its type is built lazily: each member whose type is a JSFunctionTypeImpl becomes a
 * call signature in a new record type, so the property reads as one object with several call
 * signatures. The member source is also gathered lazily, from every member's source elements.
 * Equivalence and copying first check whether member lists hold the same signature objects, which
 * lets them skip the deeper work.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.recordImpl.PropertySignatureCommonImpl;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSCompositeFunctionPropertySignatureImpl implements PropertySignatureCommonImpl {

  private final boolean myIsOptional;
  private final boolean myIsReadonly;
  private final @NotNull String myName;
  private final @NotNull List<JSRecordType.PropertySignature> myFunctionSignatures;
  private final @NotNull JSTypeSource myTypeSource;
  /**
   * Built once on first access and cached for the life of this instance.
   */
  private final @NotNull NotNullLazyValue<JSType> myType;
  private final NotNullLazyValue<JSRecordType.MemberSource> myMemberSourceLazy;

  public JSCompositeFunctionPropertySignatureImpl(@NotNull String name,
                                                  @NotNull List<JSRecordType.PropertySignature> functionSignatures,
                                                  boolean isOptional,
                                                  boolean isReadonly,
                                                  @NotNull JSTypeSource typeSource) {
    // The lambda reads myFunctionSignatures through getMembers even though that field is assigned
    // later in this constructor. This works only because the value is evaluated lazily, after
    // construction.
    myType = NotNullLazyValue.createValue(() -> {
      Collection<JSRecordType.PropertySignature> members = getMembers();
      List<JSRecordType.TypeMember> toMerge = new ArrayList<>(members.size());
      for (JSRecordType.PropertySignature signature : members) {
        JSType type = signature.getJSType();
        // Members whose type is not a JSFunctionTypeImpl are skipped. If none qualify, the record
        // type has no members.
        if (!(type instanceof JSFunctionTypeImpl)) continue;
        toMerge.add(new JSRecordTypeImpl.CallSignatureImpl(false, ((JSFunctionTypeImpl)type)));
      }

      return new JSRecordTypeImpl(getTypeSource(), toMerge);

    });
    myName = name;
    myIsOptional = isOptional;
    myIsReadonly = isReadonly;
    myFunctionSignatures = functionSignatures;
    myTypeSource = typeSource;

    myMemberSourceLazy = NotNullLazyValue.createValue(this::computeMemberSource);
  }

  @Override
  public boolean isEquivalentTo(final @Nullable JSRecordType.TypeMember otherType, @Nullable ProcessingContext context, boolean allowResolve) {
    // Fast path for two composites that share the same signature instances. Anything else falls
    // back to the full property-signature comparison.
    if (isFastEquivalentTo(otherType)) {
      return true;
    }
    return PropertySignatureCommonImpl.arePropertySignaturesEqual(this, otherType, context, allowResolve);
  }

  final boolean isFastEquivalentTo(@Nullable JSRecordType.TypeMember otherType){
    if (!(otherType instanceof JSCompositeFunctionPropertySignatureImpl)) return false;

    JSCompositeFunctionPropertySignatureImpl otherFPSignature = (JSCompositeFunctionPropertySignatureImpl)otherType;
    List<JSRecordType.PropertySignature> members = getMembers();
    List<JSRecordType.PropertySignature> otherMembers = otherFPSignature.getMembers();
    // equalsIdentity compares the lists element by element with ==. Equal but distinct signature
    // objects, or a different order, fail this check and go to the full comparison.
    return ContainerUtil.equalsIdentity(members, otherMembers);
  }

  @Override
  public @NotNull JSRecordType.MemberSource getMemberSource() {
    return myMemberSourceLazy.getValue();
  }

  /**
   * Source elements are appended in member order, and duplicates are not removed.
   */
  private @NotNull JSRecordType.MemberSource computeMemberSource() {
    List<PsiElement> allSourceElements = new ArrayList<>();
    for (JSRecordType.PropertySignature signature : myFunctionSignatures) {
      allSourceElements.addAll(signature.getMemberSource().getAllSourceElements());
    }
    return JSRecordMemberSourceFactory.createSource(allSourceElements, JSRecordType.MemberSourceKind.CompositeSignature);
  }

  @Override
  public @NotNull JSRecordType.PropertySignature copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    List<JSRecordType.PropertySignature> members = getMembers();
    List<JSRecordType.PropertySignature> resultMembers = new ArrayList<>(members.size());
    for (JSRecordType.PropertySignature propertySignature : members) {
      resultMembers.add(propertySignature.copyTypeHierarchy(childTransform));
    }

    // If the transform returned every member as the very same instance, this instance is returned.
    // That keeps identity, so the fast equivalence check still succeeds.
    if (ContainerUtil.equalsIdentity(members, resultMembers)) return this;

    // isConst() returns the readonly flag, so the readonly setting carries over into the new
    // signature.
    return new JSCompositeFunctionPropertySignatureImpl(getMemberName(), resultMembers, isOptional(), isConst(), getTypeSource());
  }

  @Override
  public @NotNull String getMemberName() {
    return myName;
  }

  @Override
  public boolean isOptional() {
    return myIsOptional;
  }

  @Override
  public boolean isConst() {
    return myIsReadonly;
  }

  public List<JSRecordType.PropertySignature> getMembers() {
    return myFunctionSignatures;
  }

  /**
   * The new signature shares this instance's member list rather than copying it.
   */
  public JSCompositeFunctionPropertySignatureImpl copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSCompositeFunctionPropertySignatureImpl(getMemberName(), getMembers(), isOptional(), isConst(), source);
  }

  public @NotNull JSTypeSource getTypeSource() {
    return myTypeSource;
  }

  @Override
  public JSType getJSType() {
    return myType.getValue();
  }
}
