/*
 * Turns TypeScript type members and class members into JSRecordType.TypeMember values, applying an
 * optional generic substitutor. With an empty substitutor, members are returned as they are,
 * except property signatures with empty names, which become computed-property signatures.
 * Otherwise each signature kind is copied only when substitution changes one of its types, judged
 * by reference identity, so unchanged PSI members are reused. buildTypeMemberFromElement handles
 * class elements: constructors become construct signatures on the static side, elements on the
 * wrong static side are dropped, and the rest become property signatures. Separate helpers derive
 * property names from number or string literal key types.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.javascript.ecmascript6.TypeScriptLiteralKeyUtil;
import com.intellij.lang.javascript.psi.JSConstStatusOwner;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.JSComputedPropertyNameOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeMemberParser {

  /**
   * Returns null when the member is none of the four handled signature kinds, or when a property
   * or function signature has no name.
   */
  public static @Nullable JSRecordType.TypeMember buildTypeMember(@NotNull TypeScriptTypeMember member, final @Nullable JSTypeSubstitutor typeSubstitutor) {
    // Fast path: nothing to substitute, so the PSI member itself serves as the type member.
    if(isEmptySubstitutor(typeSubstitutor)) {
      // This yields null when no computed name can be read as a reference name.
      if( isPropertyNameEmpty( member ))
        return buildComputedPropertySignature( member );
      return member;
    }
    JSRecordType.TypeMember typeMember = null;

      if (member instanceof TypeScriptPropertySignature) {
      typeMember = copyPropertySignature((TypeScriptPropertySignature)member, typeSubstitutor);
    } else if(member instanceof TypeScriptFunctionSignature) {
      typeMember = copyFunctionSignature((TypeScriptFunctionSignature)member, typeSubstitutor);
    } else if (member instanceof TypeScriptCallSignature) {
      typeMember = copyCallSignature((TypeScriptCallSignature)member, typeSubstitutor);
    } else if (member instanceof TypeScriptIndexSignature) {
      typeMember = copyIndexSignature((TypeScriptIndexSignature)member, typeSubstitutor);
    }

    return typeMember;
  }

  /**
   * Only elements that are both computed-name owners and property signatures qualify. The name is
   * the computed expression read as a reference name, and type, optionality, const status and
   * source are copied from the signature.
   */
  public static @Nullable JSRecordType.TypeMember buildComputedPropertySignature( final @NotNull PsiElement member ) {
    if(member instanceof JSComputedPropertyNameOwner && member instanceof JSRecordType.PropertySignature) {
      final ES6ComputedName _computedName = ((JSComputedPropertyNameOwner)member).getComputedPropertyName();
      final String computedName = _computedName == null ? null : _computedName.getExpressionAsReferenceName();
      if( computedName != null ) {
        return new JSRecordTypeImpl.ComputedPropertySignatureImpl(
          computedName,
          ((JSRecordType.PropertySignature)member).getJSType(),
          ((JSRecordType.PropertySignature)member).isOptional(),
          ((JSRecordType.PropertySignature)member).isConst(),
          ((JSRecordType.PropertySignature)member).getMemberSource());
      }
    }

    return null;
  }

  /**
   * Unlike buildComputedPropertySignature, this evaluates the type of the computed expression and
   * takes the name from a literal key type.
   */
  public static @Nullable String tryGetComputedName(@NotNull JSComputedPropertyNameOwner member) {
    final ES6ComputedName _computedName = member.getComputedPropertyName();
    final JSType keyType = _computedName == null ? null : TypeScriptLiteralKeyUtil.getTypeForComputedPropExpression(_computedName);
    return getComputedPropNameFromType(keyType);
  }

  /**
   * A number literal type yields its type text and a string literal yields its literal value. Null
   * or any other type yields null.
   */
  public static @Nullable String getComputedPropNameFromType(JSType keyType) {
    String propName = null;
    if (keyType != null) {
      if(keyType instanceof JSNumberLiteralTypeImpl) {
        propName = keyType.getTypeText();
      } else if(keyType instanceof JSStringLiteralTypeImpl) {
        propName = ((JSStringLiteralTypeImpl)keyType).getLiteral();
      }
    }
    return propName;
  }

  /**
   * A null substitutor, the EMPTY constant and one that reports itself empty are all treated
   * alike.
   */
  static boolean isEmptySubstitutor(@Nullable JSTypeSubstitutor typeSubstitutor) {
    return typeSubstitutor == null || typeSubstitutor == JSTypeSubstitutor.EMPTY || typeSubstitutor.isEmpty();
  }


  private static @NotNull JSRecordType.TypeMember copyIndexSignature(@NotNull TypeScriptIndexSignature indexSignature, @Nullable JSTypeSubstitutor typeSubstitutor) {
    final JSType signatureType = indexSignature.getMemberType();
    final JSType parameterType = indexSignature.getMemberParameterType();
    final JSType _parameterType = JSTypeUtils.applyGenericArguments(parameterType, typeSubstitutor);
    final JSType memberType = JSTypeUtils.applyGenericArguments(signatureType, typeSubstitutor);

    // Both the key type and the value type must be the same references for the original signature
    // to be reused.
    if(signatureType == memberType && parameterType == _parameterType)
      return indexSignature;

    // The copy keeps the original signature as its source and carries over the computed-property
    // flag.
    return new JSRecordTypeImpl.IndexSignatureImpl(_parameterType, memberType, indexSignature, indexSignature.isForComputedProperty());
  }

  private static @NotNull JSRecordType.TypeMember copyCallSignature( @NotNull TypeScriptCallSignature member, @Nullable JSTypeSubstitutor typeSubstitutor) {
    final JSFunctionType type = member.getFunctionType();
    // The cast relies on substitution of a function type returning a JSFunctionTypeImpl.
    final JSFunctionTypeImpl _type = (JSFunctionTypeImpl)JSTypeUtils.applyGenericArguments(type, typeSubstitutor);

    return type == _type ? member : new JSRecordTypeImpl.CallSignatureImpl(
      member.isConstructor(), _type);
  }

  private static @Nullable JSRecordType.TypeMember copyFunctionSignature( @NotNull TypeScriptFunctionSignature functionSignature, @Nullable JSTypeSubstitutor typeSubstitutor) {
    String memberName = functionSignature.getMemberName();
    // Unnamed function signatures are dropped here. On the empty-substitutor fast path, by
    // contrast, they are returned as they are.
    if (StringUtil.isEmpty(memberName)) return null;
    JSType type = functionSignature.getJSType();
    final JSType _type = JSTypeUtils.applyGenericArguments(type, typeSubstitutor);

    // A substituted function signature becomes a property signature whose type is the substituted
    // function type.
    return type == _type ? functionSignature : new JSRecordTypeImpl.PropertySignatureImpl(
      memberName,
      _type,
      functionSignature.isOptional(),
      functionSignature.isConst(),
      functionSignature);
  }

  private static @Nullable JSRecordType.TypeMember copyPropertySignature( @NotNull TypeScriptPropertySignature propertySignature, @Nullable JSTypeSubstitutor typeSubstitutor) {
    final JSType type = propertySignature.getJSType();

    final String memberName = propertySignature.getMemberName();
    // The name is checked before substitution, so unnamed properties never pay for
    // applyGenericArguments.
    if (StringUtil.isEmpty(memberName)) return null;
    final JSType _type = JSTypeUtils.applyGenericArguments(type, typeSubstitutor);

    return type == _type ? propertySignature : new JSRecordTypeImpl.PropertySignatureImpl(
      memberName,
      _type,
      propertySignature.isOptional(),
      propertySignature.isConst(),
      propertySignature);
  }

  /**
   * Elements that are not property signatures never count as having an empty name.
   */
  static boolean isPropertyNameEmpty(@NotNull PsiElement member) {
    return member instanceof JSRecordType.PropertySignature ? StringUtil.isEmpty(((JSRecordType.PropertySignature)member).getMemberName()) : false;
  }

  /**
   * Shorthand for building with the EMPTY substitutor, which always takes the fast path.
   */
  public static JSRecordType.TypeMember buildTypeMember(@NotNull TypeScriptTypeMember member) {
    return buildTypeMember(member, JSTypeSubstitutor.EMPTY);
  }

  public static @Nullable JSRecordType.TypeMember buildTypeMemberFromElement(@Nullable JSClass ownerClass,
                                                                             @NotNull PsiElement element,
                                                                             boolean isStatic,
                                                                             @NotNull JSTypeSource source,
                                                                             @Nullable JSTypeSubstitutor typeSubstitutor) {
    if (ownerClass != null && JSResolveUtil.isConstructorFunction(element)) {
      // A constructor belongs only to the static side, where it becomes a construct signature
      // returning the class's constructor return type. Asked for the instance side, the
      // constructor yields null.
      if (isStatic) {
        final JSType constructorReturnType = TypeScriptTypeParser.createConstructorReturnType(ownerClass, source);
        TypeScriptJSFunctionTypeImpl functionType = TypeScriptTypeParser.buildFunctionTypeImpl((JSFunction)element, constructorReturnType);
        final TypeScriptJSFunctionTypeImpl type = (TypeScriptJSFunctionTypeImpl)JSTypeUtils.applyGenericArguments(functionType, typeSubstitutor);
        return new JSRecordTypeImpl.CallSignatureImpl(true, type);
      }
      return null;
    }

    // Elements whose static context does not match the requested side are skipped before any type
    // is built.
    if (!checkStatics(element, isStatic)) return null;

    if (element instanceof TypeScriptTypeMember) {
      return buildTypeMember((TypeScriptTypeMember)element, typeSubstitutor);
    }
    else if(isEmptySubstitutor(typeSubstitutor) && element instanceof JSRecordType.TypeMember) {
      if( isPropertyNameEmpty( element ))
        return buildComputedPropertySignature( element );
      return (JSRecordType.TypeMember)element;
    }

    // The plain name is preferred, and the computed name without brackets is only a fallback. An
    // element with neither name is dropped.
    String memberName = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
    if (memberName == null && element instanceof JSComputedPropertyNameOwner) {
      memberName = JSPsiImplUtils.getComputedPropertyNameWithoutBrackets((JSComputedPropertyNameOwner)element);
    }
    if (memberName == null) return null;

    final JSType typeForProperty = TypeScriptTypeParser.buildTypeFromClassMember(element);
    JSType type = JSTypeUtils.applyGenericArguments(typeForProperty, typeSubstitutor);

    // Elements that do not implement the owner interfaces count as required and writable.
    boolean optional = element instanceof JSOptionalOwner && ((JSOptionalOwner)element).isOptional();
    boolean isReadonly = element instanceof JSConstStatusOwner && ((JSConstStatusOwner)element).isConst();

    return new JSRecordTypeImpl.PropertySignatureImpl(memberName, type, optional, isReadonly, element);
  }

  /**
   * Elements that are not JSElementBase always pass. For the rest, a static request needs the
   * STATIC context, and an instance request needs any other context.
   */
  private static boolean checkStatics(@NotNull PsiElement member, boolean isStatic) {
    if (!(member instanceof JSElementBase)) return true;

    final JSContext context = ((JSElementBase)member).getJSContext();
    return isStatic == (context == JSContext.STATIC);
  }
 }
