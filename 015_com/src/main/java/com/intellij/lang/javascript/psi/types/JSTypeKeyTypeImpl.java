/*
 * Represents a literal key type that also remembers the declaration elements the key came from and
 * whether the property is optional. Constructors derive these from the property signature that the
 * literal names in one or more owner record types, or take the elements directly. resolveKey turns
 * the elements into resolve results: one element maps directly, none gives an empty array, and
 * several are wrapped as merged implicit elements. Hashing and equivalence add the elements and
 * the optional flag to the literal comparison done by the base class.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.ecmascript6.types.JSTypeHashCodeUtil;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptMergedTypeImplicitElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class JSTypeKeyTypeImpl extends JSLiteralKeyTypeBaseImpl {
  @NotNull
  private final Collection<PsiElement> myKeySourceElements;
  private final boolean myOptional;

  public JSTypeKeyTypeImpl(@NotNull String literal, @NotNull List<JSRecordType> ownerTypes, @NotNull JSTypeSource source) {
    super(literal, source);
    // Owners that lack the property are dropped by mapNotNull.
    List<JSRecordType.PropertySignature> signatures = ContainerUtil.mapNotNull(ownerTypes,
                                                                               ownerType -> ownerType.findPropertySignature(literal));
    // distinct removes elements shared by several signatures and keeps the first-seen order.
    myKeySourceElements = signatures.stream()
      .flatMap(s -> s.getMemberSource().getAllSourceElements().stream())
      .distinct()
      .collect(Collectors.toList());
    // The size guard matters because allMatch on an empty stream is true. With one optional and
    // one required signature the flag is false, and with no signature it is also false.
    myOptional = signatures.size() > 0 && signatures.stream().allMatch(el -> el.isOptional());
  }

  public JSTypeKeyTypeImpl(@NotNull String literal, @NotNull JSRecordType ownerType, @NotNull JSTypeSource source) {
    super(literal, source);
    JSRecordType.PropertySignature signature = ownerType.findPropertySignature(literal);
    // A missing property leaves no elements, so resolveKey returns an empty array.
    myKeySourceElements = signature == null ? ContainerUtil.emptyList() : signature.getMemberSource().getAllSourceElements();
    myOptional = signature != null && signature.isOptional();
  }

  public JSTypeKeyTypeImpl(@NotNull String literal, @NotNull Collection<PsiElement> elements, @NotNull JSTypeSource source) {
    super(literal, source);
    // The collection is stored as passed, and the flag is always false for this form.
    myKeySourceElements = elements;
    myOptional = false;
  }

  private JSTypeKeyTypeImpl(@NotNull String literal, @NotNull Collection<PsiElement> elements, boolean optional,
                            @NotNull JSTypeSource source) {
    super(literal, source);
    myKeySourceElements = elements;
    myOptional = optional;
  }

  @NotNull
  @Override
  protected JSLiteralKeyTypeBaseImpl createInstance(@NotNull String literal, @NotNull JSTypeSource source) {
    // The copy keeps the source elements and the optional flag.
    return new JSTypeKeyTypeImpl(literal, myKeySourceElements, myOptional, source);
  }

  @NotNull
  @Override
  public String getTypeParserPrefix() {
    return "#literalkey";
  }

  @Override
  public ResolveResult[] resolveKey() {
    // A single source element resolves directly without a wrapper.
    if (myKeySourceElements.size() == 1) {
      return new ResolveResult[] { new JSResolveResult(ContainerUtil.getFirstItem(myKeySourceElements)) };
    }
    if (myKeySourceElements.size() == 0) {
      return ResolveResult.EMPTY_ARRAY;
    }
    // Each of several elements is wrapped in a merged implicit element named by the literal and
    // tagged TypeKey, giving one result per element.
    return myKeySourceElements.stream()
      .map(e -> new JSResolveResult(new TypeScriptMergedTypeImplicitElementImpl(getLiteral(), null, e, false,
                                                                                false, true, JSRecordType.MemberSourceKind.TypeKey)))
      .toArray(ResolveResult[]::new);
  }

  @Override
  protected int hashCodeImpl() {
    return Objects.hash(super.hashCodeImpl(), JSTypeHashCodeUtil.getHashCode(myKeySourceElements), myOptional);
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext processingContext, boolean allowResolve) {
    // The collections are compared with equals, so for lists the same elements in a different
    // order are not equivalent.
    return super.isEquivalentToWithSameClass(type, processingContext, allowResolve) &&
           myKeySourceElements.equals(((JSTypeKeyTypeImpl)type).myKeySourceElements) &&
           myOptional == ((JSTypeKeyTypeImpl)type).myOptional;
  }

  public boolean isOptional() {
    return myOptional;
  }

  @NotNull
  public Collection<PsiElement> getKeySourceElements() {
    return myKeySourceElements;
  }
}
