/*
 * Adds constructors over the record type that build a record from its members and let the caller
 * decide whether it may be weak. The allowWeak path first builds a full record to work out its
 * parts. It then passes those parts to the base constructor with the weak flag cleared unless it
 * is allowed.
 */
package com.intellij.lang.javascript.psi.types;

import java.text.CharacterIterator;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A record type built from its members alone (such as a regular expression's named groups), with no declaration behind it. */
public class JSSimpleRecordTypeImpl extends JSRecordTypeImpl {
  public JSSimpleRecordTypeImpl(@NotNull JSTypeSource source, @NotNull List<? extends TypeMember> typeMembers) {
    super(source, typeMembers);
  }

  /** As the members make it, weak (all its properties optional) only where that is allowed. */
  protected JSSimpleRecordTypeImpl(@NotNull JSTypeSource source, @NotNull List<? extends TypeMember> typeMembers, boolean allowWeak) {
    // Builds a JSRecordTypeImpl only to reuse the parts it computes from the members; the private
    // constructor is needed because Java requires the this call to come first.
    this(source, new JSRecordTypeImpl(source, typeMembers), allowWeak);
  }

  private JSSimpleRecordTypeImpl(@NotNull JSTypeSource source, @NotNull JSRecordTypeImpl built, boolean allowWeak) {
    // Weak only when the caller allows it and the built record is weak; with allowWeak false the
    // record is never weak, whatever its members.
    super(source, built.myAllTypeMembers, built.myCallSignatures, built.myStringIndexer, built.myNumericIndexer, built.myProperties,
          built.myComputedProperties, allowWeak && built.myIsWeakType);
  }

  /**
   * Leaves reading the serialized record to the base constructor.
   */
  protected JSSimpleRecordTypeImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source, inputStream);
  }

  protected JSSimpleRecordTypeImpl(@NotNull JSTypeSource source,
                                   @NotNull List<TypeMember> allTypeMembers,
                                   @NotNull List<CallSignature> callSignatures,
                                   @Nullable IndexSignature stringIndexer,
                                   @Nullable IndexSignature numericIndexer,
                                   @NotNull Map<String, PropertySignature> properties,
                                   @NotNull List<PropertySignature> computedProperties,
                                   boolean isWeakType) {
    super(source, allTypeMembers, callSignatures, stringIndexer, numericIndexer, properties, computedProperties, isWeakType);
  }
}
