/*
 * Models an intersection of types joined by the ampersand separator. Substitution and reshaping go
 * through the composite base class and factory. Assignability uses an extra rule for members that
 * are weak or have no properties. Such members only limit the properties they share with the
 * assigned type. Flattening to a record merges properties of the same name across members into one
 * signature, with merged optional and readonly flags. The contextual union subclass reuses this
 * code with union-like checks wherever the code tests for it.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSRecordType.MemberSource;
import com.intellij.lang.javascript.psi.JSRecordType.MemberSourceKind;
import com.intellij.lang.javascript.psi.JSRecordType.PropertySignature;
import com.intellij.lang.javascript.psi.JSRecordType.TypeMember;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSIntersectionTypeImpl extends JSCompositeTypeBaseImpl implements JSIntersectionType {

  static final String SEPARATOR = "&";

  @ApiStatus.Internal
  public JSIntersectionTypeImpl(@NotNull JSTypeSource source,
                                @NotNull final Collection<? extends JSType> _types) {
    super(source, _types);
  }

  protected JSIntersectionTypeImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source, inputStream);
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // Splits members into those that accept the element and those that do not. It also tracks
    // whether every rejecting member is weak or has no properties.
    boolean hadAssignable = false;
    List<JSType> types = getTypes();
    Set<JSType> nonAssignable = new HashSet<>();
    boolean allNonAssignableWeak = true;
    for (JSType type : types) {
      if (!type.isDirectlyAssignableType(elementType, processingContext)) {
        nonAssignable.add(type);
        allNonAssignableWeak &= isWeakOrWithoutProperties(type);
      }
      else {
        // For the contextual union subclass a single accepting member is enough.
        if (this instanceof JSContextualUnionType) {
          return true;
        }
        hadAssignable = true;
      }
    }
    // Every member accepted the element.
    if (nonAssignable.isEmpty()) return true;
    if (allNonAssignableWeak) {
      if (hadAssignable) {
        // Only property names that the rejecting weak members share with the element are checked;
        // with A & {x?: number} and an element with x: string, x is checked against the merged
        // type of x and fails.
        final Set<String> names = nonAssignable.stream().flatMap(t -> t.asRecordType().getPropertyNames().stream()).collect(Collectors.toSet());
        final JSRecordType elementRecordType = elementType.asRecordType();
        names.retainAll(elementRecordType.getPropertyNames());
        if (names.isEmpty()) return true;
        final JSRecordType ownRecordType = asRecordType();
        for (String name : names) {
          @Nullable PropertySignature ownSignature = ownRecordType.findPropertySignature(name);
          @Nullable PropertySignature otherSignature = elementRecordType.findPropertySignature(name);
          assert ownSignature != null && otherSignature != null;
          final JSType ownSignatureType = ownSignature.getJSType();
          if (ownSignatureType != null &&
              !ownSignatureType.isDirectlyAssignableType(otherSignature.getJSType(), processingContext)) return false;
        }
        return true;
      } else {
        // No member accepted the element, so the merged record of the intersection decides.
        return asRecordType().isDirectlyAssignableType(elementType, processingContext);
      }
    }
    // A rejecting member has required properties, so the base composite rule applies.
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  private static boolean isWeakOrWithoutProperties(@Nullable JSType t) {
    // Null and primitive types count as neither weak nor property-less, so they return false.
    t = t == null ? null : t.substitute();
    if (t instanceof JSPrimitiveType) t = null;
    if (t != null) t = t.asRecordType();
    return t != null && (((JSRecordType)t).isWeak() || !((JSRecordType)t).hasProperties());
  }

  @Override
  @NotNull
  protected String getTypeSeparator() {
    return SEPARATOR;
  }

  @Override
  @NotNull
  protected JSType createType(@NotNull List<JSType> transformedTypes, @NotNull JSTypeSource newSource, boolean sourceOnly) {
    // A source-only change keeps the member list as it is; other changes go through the factory.
    if (sourceOnly) return new JSIntersectionTypeImpl(newSource, transformedTypes);

    return JSCompositeTypeFactory.createIntersectionType(transformedTypes, newSource);
  }

  @Override
  @Nullable
  public JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    // The simple composite result, when present, skips the full expansion.
    JSType result = getSimpleCompositeTypeResult();
    if (result != null) {
      return result;
    }

    return TypeScriptTypeRelations.expandUnionOrIntersectionType(this, context);
  }

  @Override
  @NotNull
  public JSRecordType asRecordTypeNoCache() {
    Collection<JSRecordType> resolvedTypes = getNestedTypesAsRecordType();
    // An intersection with no record-convertible members yields an empty record.
    if (resolvedTypes.isEmpty()) return new JSRecordTypeImpl(getSource(), ContainerUtil.emptyList());
    List<TypeMember> resultMembers = new ArrayList<>();
    // Linked multimap keeps properties in first-seen order; every other member kind passes through
    // unmerged.
    MultiMap<String, PropertySignature> map = MultiMap.createLinked();

    for (JSRecordType resolvedType : resolvedTypes) {
      for (TypeMember member : resolvedType.getTypeMembers()) {
        ProgressManager.checkCanceled();
        if (member instanceof PropertySignature) {
          PropertySignature propertySignature = (PropertySignature)member;
          String name = propertySignature.getMemberName();
          map.putValue(name, propertySignature);
        } else {
          resultMembers.add(member);
        }
      }
    }

    if (map.size() > 0) {
      for (Map.Entry<String, Collection<PropertySignature>> entry : map.entrySet()) {// merge signature and sources
        ProgressManager.checkCanceled();
        Collection<PropertySignature> value = entry.getValue();
        boolean isContextualUnion = this instanceof JSContextualUnionType;
        // The optional flag starts at the default and flips once any signature differs. An
        // intersection starts optional, so {a?: T} & {a: U} gives a required a. A contextual union
        // starts required, so one optional signature makes it optional.
        boolean startOptional = !isContextualUnion;
        boolean isOptional = startOptional;
        boolean isReadonly = isContextualUnion;
        ArrayList<JSType> types = new ArrayList<>();
        List<PsiElement> propertySources = new ArrayList<>(value.size());
        for (PropertySignature signature : value) {

          if (startOptional != signature.isOptional()) {
            isOptional = signature.isOptional();
          }

          if (isContextualUnion && !signature.isConst()) isReadonly = false; // contextual union is not readonly if any is not readonly
          if (!isContextualUnion && signature.isConst()) isReadonly = true; // intersection is readonly if any is readonly

          if (signature.getJSType() != null) {
            // Signatures with no type add nothing to the merged type but still add their sources.
            types.add(signature.getJSType());
          }

          MemberSource source = signature.getMemberSource();
          propertySources.addAll(source.getAllSourceElements());
        }

        JSType resultType = getSubIntersectionType(types);
        // In a contextual union a property missing from some members is optional; with two record
        // members and a present in one, value.size() is 1 against 2.
        boolean finalOptional = isOptional || (isContextualUnion && value.size() != resolvedTypes.size());
        resultMembers.add(new JSRecordTypeImpl.PropertySignatureImpl(entry.getKey(), resultType, finalOptional, isReadonly, JSRecordMemberSourceFactory.createSource(propertySources, MemberSourceKind.Intersection)));
      }
    }
    return new JSRecordTypeImpl(getSource(), resultMembers);
  }

  @NotNull
  protected JSType getSubIntersectionType(@NotNull Collection<JSType> types) {
    // Merged property types are intersected again through the factory, e.g. string and number
    // become string & number.
    return JSCompositeTypeFactory.createIntersectionType(types, getSource());
  }
}
