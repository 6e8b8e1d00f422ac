/*
 * Converts a JavaScript or TypeScript type into a record type (a flat list of named members), or
 * returns null when it cannot. getTypeAsRecord first expands the type, and a record result is
 * returned unchanged. Union types and extending types are handled by mergeMappedRecordTypes, which
 * calls getTypeAsRecord again on each part and concatenates the members it gets back. Other types
 * are handled according to the dialect: TypeScript uses the type's own record view, and JavaScript
 * uses it only for JSDoc or TypeScript type sources that have properties. Anything left falls back
 * to buildSimpleRecordType, which collects member names from the TypeScript interfaces the type
 * refers to.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.types.JSContextualUnionType;
import com.intellij.lang.javascript.psi.types.JSExtendingTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSVariantRecordTypeConverter {
  @Nullable
  public static JSRecordType getTypeAsRecord(@Nullable final JSType type, @Nullable PsiElement context) {
    if (type == null) return null;

    final JSType candidate = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(type);

    if (candidate instanceof JSRecordType) return (JSRecordType)candidate;
    // A type whose source is Ecma gives null right away, before any union or extending handling.
    if (candidate.getSource().isEcma()) return null;
    if (candidate instanceof JSUnionType || candidate instanceof JSContextualUnionType) {
      // Each union member is converted on its own. If no member yields anything, control falls
      // through to the context checks below rather than returning null.
      JSRecordType mergedMembers = mergeMappedRecordTypes(candidate, context, ((JSUnionOrIntersectionType)candidate).getTypes());
      if (mergedMembers != null) return mergedMembers;
    }
    else if (candidate instanceof JSExtendingTypeImpl) {
      // An extending type is treated like a two-part union of the type and its parent, so members
      // of both end up in one record.
      List<JSType> types = ContainerUtil.newArrayList(((JSExtendingTypeImpl)candidate).getType(), ((JSExtendingTypeImpl)candidate).getParentType());
      JSRecordType mergedMembers = mergeMappedRecordTypes(candidate, context, types);
      if (mergedMembers != null) return mergedMembers;
    }

    // In a TypeScript context, the record view is returned without checking for properties, unlike
    // the JavaScript branch below.
    if (context != null && (DialectDetector.isTypeScript(context) || candidate.isTypeScript())) return candidate.asRecordType();

    if (context != null && candidate.isJavaScript()) {
      final PsiElement sourceElement = candidate.getSource().getSourceElement();
      if (sourceElement instanceof JSDocComment || sourceElement instanceof TypeScriptType) {
        JSRecordType recordType = candidate.asRecordType();
        // An empty record from a JSDoc or TypeScript type source is skipped, so the interface
        // fallback still gets a chance.
        if (recordType.hasProperties()) return recordType;
      }
    }

    // fall back to the members of TypeScript interfaces the type refers to
    final Collection<TypeScriptInterface> classTypes = JSTypeUtils.getTypeScriptInterfaceInJavaScriptContext(candidate);
    return buildSimpleRecordType(candidate, classTypes);
  }

  @Nullable
  private static JSRecordType mergeMappedRecordTypes(@NotNull JSType candidate,
                                                     @Nullable PsiElement context,
                                                     @NotNull List<? extends JSType> types) {
    final List<JSRecordType.TypeMember> typeMembers = new ArrayList<>();

    // Because this recurses through getTypeAsRecord, nested unions are flattened. Members are
    // concatenated without removing duplicates, so a union of {a} and {a, b} gives the members a,
    // a, b.
    for (JSType type : types) {
      final JSRecordType record = getTypeAsRecord(type, context);
      if (record != null) {
        typeMembers.addAll(record.getTypeMembers());
      }
    }

    if (!typeMembers.isEmpty()) {
      return new JSRecordTypeImpl(candidate.getSource(), typeMembers);
    }

    return null;
  }

  @Nullable
  public static JSRecordType buildSimpleRecordType(@NotNull JSType type, Collection<? extends TypeScriptInterface> types) {
    // An empty interface collection gives null rather than an empty record.
    if (types.isEmpty()) return null;

    final ArrayList<JSRecordType.TypeMember> recordMembers = new ArrayList<>();

    for (JSClass classType : types) {
      // Members are gathered from every class that getNonStrictParents returns for each interface,
      // not only from the interface's own member list.
      final Collection<JSClass> parents = TypeScriptUtil.getNonStrictParents(classType, true);

      for (JSClass jsClass : parents) {
        for (JSElement member : jsClass.getMembers()) {
          if (
            (member instanceof JSFunction ||
             member instanceof JSProperty ||
             member instanceof TypeScriptPropertySignature) &&
            member.getName() != null
          ) {
            // Only the name is kept: each function, property or signature becomes a property
            // signature with a null type and both flags false. Names repeated across parents are
            // added again each time.
            recordMembers.add(new JSRecordTypeImpl.PropertySignatureImpl( member.getName(), null, false, false));
          }
        }
      }
    }

    // The record takes the source of the converted type, not the source of any interface.
    return new JSRecordTypeImpl(type.getSource(), recordMembers);
  }
}
