/*
 * Works out the expected type for a TypeScript literal type, reporting the answer through
 * setResult. A visited literal counts only when its expression is the element being evaluated; the
 * code then climbs through surrounding unions and intersections to the enclosing type. If that
 * type is a generic type argument, the result is the constraint of the matching type parameter,
 * with the other arguments substituted in and a special widening for Omit. If it is the index of
 * an indexed access type, the result is keyof the owner type, joined with key types for the
 * owner's non-public properties. For a || operator whose result type is unknown, the left
 * operand's type is used instead.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexedAccessType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSIntersectionType;
import com.intellij.lang.javascript.psi.types.JSKeyofType;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.JSTypeKeyTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptExpectedTypeEvaluator extends ExpectedTypeEvaluator {
  public TypeScriptExpectedTypeEvaluator(PsiElement parent, JSExpectedTypeKind type) {
    super(parent, type);
  }

  @Override
  protected JSType fixResultForOrOrRightOp(@Nullable JSType result, @Nullable JSExpression leftOp) {
    // A null result falls back to the left operand's own type, so a || b expects the type of a.
    return result == null ? JSResolveUtil.getExpressionJSType(leftOp) : result;
  }

  @Override
  public void visitTypeScriptLiteralType(TypeScriptLiteralType node) {
    final JSExpression expression = node.getExpression();
    // Other literals reached by the visitor are ignored; only the one whose expression is the
    // evaluated parent yields a result.
    if (expression != myParent) {
      return;
    }

    // The flag tells the helper whether the kind being evaluated is EXPECTED.
    TypeScriptType type = TypeScriptPsiUtil.getParentTypeViaUnionsAndIntersections(node, myExpectedTypeKind == JSExpectedTypeKind.EXPECTED);
    PsiElement typeParent = type.getParent();
    if (typeParent instanceof TypeScriptTypeArgumentList) {
      computeForTypeArgumentsListItem(type, (TypeScriptTypeArgumentList)typeParent);
    }
    if (typeParent instanceof TypeScriptIndexedAccessType) {
      computeForIndexerArgument((TypeScriptIndexedAccessType)typeParent);
    }
  }

  private void computeForIndexerArgument(@NotNull final TypeScriptIndexedAccessType parent) {
    final TypeScriptType element = parent.getOwnerTypeElement();
    if (element == null) {
      return;
    }
    JSType indexed = element.getJSType();
    // Keyed by member name, so when several classes declare the same name, a later put replaces
    // the earlier member.
    Map<String, PsiElement> privateNames = new HashMap<>();
    addPrivateNames(indexed, privateNames);
    final JSType operatorType = JSCompositeTypeFactory.createKeyOfType(indexed,
                                                                       JSTypeSourceFactory.createTypeSource(parent, true));
    // With no non-public members the result is plain keyof, for example keyof T.
    if (privateNames.isEmpty()) {
      setResult(operatorType);
      return;
    }
    // Sized for the keyof type plus one key type per name; a class with a private field secret
    // gives the union keyof T | "secret".
    List<JSType> allTypes = new ArrayList<>(privateNames.size() + 1);
    allTypes.add(operatorType);
    for (Map.Entry<String, PsiElement> name: privateNames.entrySet()) {
      allTypes.add(new JSTypeKeyTypeImpl(name.getKey(), Collections.singleton(name.getValue()), operatorType.getSource()));
    }
    setResult(JSCompositeTypeFactory.createUnionType(operatorType.getSource(), allTypes));
  }

  // Collects non-public property members of the resolved classes, descending into intersections
  private static void addPrivateNames(@Nullable JSType expanded, @NotNull Map<String, PsiElement> privateNames) {
    if (expanded instanceof JSResolvableType) {
      JSResolvedTypeInfo resolvedType = ((JSResolvableType)expanded).resolveType();
      for (JSClass aClass: resolvedType.getDeclarationsOfType(JSClass.class)) {
        for (Object member: aClass.getMembers()) {
          // The member must also be a PsiElement so it can be stored as the key's declaration;
          // protected and private members both pass, since any access other than PUBLIC counts.
          if (member instanceof JSRecordType.PropertySignature && member instanceof PsiElement && ((JSRecordType.PropertySignature)member).getAccessType() != JSAttributeList.AccessType.PUBLIC) {
            privateNames.put(((JSRecordType.PropertySignature)member).getMemberName(), (PsiElement)member);
          }
        }
      }
    } else if (expanded instanceof JSIntersectionType) {
      for (JSType type: ((JSIntersectionType)expanded).getTypes()) {
        addPrivateNames(type, privateNames);
      }
    }
  }

  private void computeForTypeArgumentsListItem(@NotNull TypeScriptType type, @NotNull TypeScriptTypeArgumentList typeParent) {
    JSTypeDeclaration[] typeArguments = typeParent.getTypeArguments();
    // Finds the literal's type by position among the arguments; a negative index means it is not a
    // direct argument, and nothing is set.
    int index = ArrayUtil.indexOf(typeArguments, type);
    if (index < 0) return;
    // The argument list sits under the reference to the generic being instantiated, either a
    // single type or a member of an extends or implements list.
    JSReferenceExpression referenceExpression = getReferenceForGrandParent(typeParent.getParent());
    if (referenceExpression == null) return;
    PsiElement element = referenceExpression.resolve();
    if (!(element instanceof TypeScriptTypeParameterListOwner)) return;
    TypeScriptTypeParameterList typeParams = ((TypeScriptTypeParameterListOwner)element).getTypeParameterList();
    if (typeParams == null) return;
    TypeScriptTypeParameter[] typeParameters = typeParams.getTypeParameters();
    // Extra arguments beyond the declared parameters get no expected type.
    if (typeParameters.length <= index) return;
    TypeScriptTypeParameter param = typeParameters[index];
    if (param == null) return;
    TypeScriptType constraint = param.getTypeConstraint();
    if (constraint == null) return;
    JSType cType = constraint.getJSType();
    // The Omit adjustment runs before substitution, so its keyof of the first argument also goes
    // through the substitutor.
    cType = modifyTypeForOmit(element, cType, typeParent, index);
    // A substitutor is built only when the constraint mentions generic parameters; it maps the
    // parameters to the written arguments, so for Foo<Bar, "x"> with constraint keyof T the result
    // becomes keyof Bar.
    JSTypeSubstitutor subst = JSTypeUtils.hasForeignGenericParameter(cType)
                              ? TypeScriptGenericTypesEvaluator.getSubstitutorForTypeArguments(typeParameters,
                                                                                               ContainerUtil
                                                                                                 .map(typeArguments, typeArgument -> typeArgument
                                                                                                   .getJSType()))
                              : JSTypeSubstitutor.EMPTY;
    setResult(JSTypeUtils.applyGenericArguments(cType, subst));
  }

  /**
   * Returns null for any other parent, which makes the caller skip the argument.
   */
  private static @Nullable JSReferenceExpression getReferenceForGrandParent(@Nullable PsiElement grandParent) {
    if (grandParent instanceof TypeScriptSingleType) {
      return ((TypeScriptSingleType)grandParent).getReferenceExpression();
    }
    if (grandParent instanceof JSReferenceListMember) {
      return ObjectUtils.tryCast(((JSReferenceListMember)grandParent).getExpression(), JSReferenceExpression.class);
    }
    return null;
  }

  private static @NotNull JSType modifyTypeForOmit(@NotNull PsiElement element,
                                                   @NotNull JSType cType,
                                                   @NotNull TypeScriptTypeArgumentList typeParent,
                                                   int index) {
    // Only the second argument of the alias named Omit qualifies, and only when its constraint is
    // a keyof type.
    if (index == 1 
        && element instanceof TypeScriptTypeAlias 
        && Omit.equals(((TypeScriptTypeAlias)element).getName())
        && cType instanceof JSKeyofType) {
      JSType type = ((JSKeyofType)cType).getReferencedType();
      if (JSTypeUtils.isAnyType(type)) {
        // Reading index 0 is within bounds here, since this branch runs only when index 1 was
        // found in the same argument array.
        JSTypeDeclaration firstType = typeParent.getTypeArguments()[0];
        if (firstType != null) {
          // For Omit<User, "x"> whose constraint is keyof any, the expected type becomes keyof any
          // | keyof User.
          return JSCompositeTypeFactory.createUnionType(
            cType.getSource(),
            cType,
            JSCompositeTypeFactory.createKeyOfType(firstType.getJSType(), cType.getSource())
          );
        }
      }
    }
    return cType;
  }

  /**
   * Matched exactly against the alias name, with case taken into account.
   */
  private static final String Omit = "Omit";
}
