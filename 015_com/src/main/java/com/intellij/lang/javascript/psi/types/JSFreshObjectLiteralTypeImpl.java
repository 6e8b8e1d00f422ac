/*
 * Models the type of an object literal that is still fresh: a record type whose identity comes
 * from its source element, not its members. Copies made through createInstance stay fresh only
 * when the members are unchanged or the change is flagged as strictness-only. Any other member
 * change produces a plain JSRecordTypeImpl. The record view, from removeFreshness or
 * asRecordTypeNoCache, drops freshness but keeps the source and members.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSFreshObjectLiteralTypeImpl extends JSSimpleRecordTypeImpl
  implements JSFreshObjectLiteralType {

  public JSFreshObjectLiteralTypeImpl(@NotNull JSTypeSource source,
                                      @NotNull List<? extends TypeMember> typeMembers) {
    super(source, typeMembers, false);
  }

  protected JSFreshObjectLiteralTypeImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source, inputStream);
  }

  /**
   * Accepts precomputed member tables so that a copy can reuse them instead of rebuilding them
   * from the member list.
   */
  private JSFreshObjectLiteralTypeImpl(@NotNull final JSTypeSource source,
                                       @NotNull List<TypeMember> allTypeMembers,
                                       @NotNull List<CallSignature> callSignatures,
                                       @Nullable final IndexSignature stringIndexer,
                                       @Nullable final IndexSignature numericIndexer,
                                       @NotNull final Map<String, PropertySignature> properties,
                                       @NotNull List<PropertySignature> computedProperties,
                                       final boolean isWeakType) {
    super(source, allTypeMembers, callSignatures, stringIndexer, numericIndexer, properties, computedProperties, isWeakType);
  }

  @Override
  @NotNull
  public JSRecordTypeImpl removeFreshness() {
    // Keeps the same source and members, but as a JSSimpleRecordTypeImpl, so the result no longer
    // implements JSFreshObjectLiteralType.
    return new JSSimpleRecordTypeImpl(getSource(), getTypeMembers());
  }

  @Override
  protected boolean useCacheForRecordType() {
    return true;
  }

  @Override
  @NotNull
  protected JSRecordTypeImpl createInstance(@NotNull final JSTypeSource source,
                                            @NotNull final List<TypeMember> newMembers,
                                            final boolean membersChanged,
                                            final boolean strictnessOnly) {
    // A member change keeps freshness only when strictnessOnly is set; otherwise the result is a
    // general JSRecordTypeImpl built from newMembers.
    if (membersChanged) {
      return strictnessOnly
             ? new JSFreshObjectLiteralTypeImpl(source, newMembers)
             : new JSRecordTypeImpl(source, newMembers);
    }
    // When the members are unchanged, this instance's member tables are reused and only the source
    // is replaced.
    return new JSFreshObjectLiteralTypeImpl(
      source,
      myAllTypeMembers,
      myCallSignatures,
      myStringIndexer,
      myNumericIndexer,
      myProperties,
      myComputedProperties,
      myIsWeakType
    );
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext processingContext, boolean allowResolve) {
    // Equivalence depends only on the source element. Two fresh literals with identical members
    // but different source elements are not equivalent.
    return Objects.equals(type.getSourceElement(), getSourceElement());
  }

  @Override
  protected int hashCodeImpl() {
    // Hashes only the source, matching isEquivalentToWithSameClass, so equivalent instances get
    // equal hashes.
    return getSourceHashCode();
  }

  @Override
  @NotNull
  protected JSRecordType asRecordTypeNoCache() {
    return removeFreshness();
  }
}
