/*
 * Quick fix that writes an element's inferred TypeScript type as an explicit annotation. applyFix
 * finds the nearest enclosing type declaration owner or function. doSpecifyExplicitType skips
 * elements that already declare a type or have no inferred type; otherwise it formats the type
 * with getNewTypeString and sets it through JSRefactoringUtil. Before formatting, literal and enum
 * literal types that allow widening are made strict, so the annotation keeps the literal itself.
 * For optional elements, undefined is dropped from a union type. isAvailable is a separate check
 * that callers use to decide whether to offer the fix for a variable.
 */
package com.intellij.lang.typescript.inspection;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.inspections.JSVariablesWithInitializerPredicate;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSVariableDeclaringScope;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSLiteralType;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.JSTypeWithWidening;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.JSUniqueSymbolTypeImpl;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptSpecifyTypeExplicitlyQuickFix implements LocalQuickFix {
  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return JavaScriptBundle.message("typescript.specify.type.explicitly");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    JSElement element = PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), JSTypeDeclarationOwner.class, JSFunction.class);
    doSpecifyExplicitType(element);
  }

  public static void doSpecifyExplicitType(JSElement element) {
    // A null element, or one that already has a type declaration, is left untouched. This lets
    // callers pass any list element without checking first.
    if (element == null || TypeScriptExplicitMemberTypeInspection.getTypeDeclarationElement(element) != null) return;

    JSType inferredType = TypeScriptExplicitMemberTypeInspection.getInferredType(element);
    if (inferredType == null) return;

    String newTypeStr = getNewTypeString(element, inferredType);
    JSRefactoringUtil.setType(element, newTypeStr);
  }

  @Nullable
  public static String getNewTypeString(JSElement element, @NotNull JSType inferredType) {
    // The transform runs over the whole type hierarchy, so widening literals nested inside other
    // types are also made strict.
    inferredType = inferredType.transformTypeHierarchy((Function<JSType, JSType>)TypeScriptSpecifyTypeExplicitlyQuickFix::getTypeWithEnforcedLiteralStrictness);
    // expandedType is taken before undefined is filtered out below. It is used only for the unique
    // symbol check.
    JSType expandedType = inferredType.substitute();
    // For an optional element whose type is string | undefined, the union is rebuilt as just
    // string. If no member is a JSUndefinedType, the sizes match and the original union is kept.
    if (element instanceof JSOptionalOwner && ((JSOptionalOwner)element).isOptional() && inferredType instanceof JSUnionType) {
      final List<JSType> types = ((JSUnionType)inferredType).getTypes();
      final List<JSType> filteredTypes = ContainerUtil.filter(types, t -> !(t instanceof JSUndefinedType));
      if (filteredTypes.size() != types.size()) {
        inferredType = JSCompositeTypeFactory.createUnionType(inferredType.getSource(), filteredTypes);
      }
    }
    // A unique symbol type whose declaring element is this very element is written as the keyword
    // unique symbol. Every other type goes through formatType relative to element.
    return expandedType instanceof JSUniqueSymbolTypeImpl && ((JSUniqueSymbolTypeImpl) expandedType).getElement() == element
           ? "unique symbol" : JSVariablesWithInitializerPredicate.formatType(inferredType, element);
  }

  /**
   * Returns false only when the variable's statement is the var declaration of its enclosing
   * JSVariableDeclaringScope. Non-variables, variables without a statement and variables in other
   * parents all give true.
   */
  public static boolean isAvailable(@NotNull PsiElement context) {
    if (context instanceof JSVariable) {
      JSVarStatement statement = ((JSVariable)context).getStatement();
      if (statement != null) {
        PsiElement parent = statement.getParent();
        if (parent instanceof JSVariableDeclaringScope) {
          return statement != ((JSVariableDeclaringScope)parent).getVarDeclaration();
        }
      }
    }
    return true;
  }

  @Nullable
  @Contract("null -> null")
  private static JSType getTypeWithEnforcedLiteralStrictness(@Nullable JSType t) {
    // A literal type that may widen is copied with widening turned off, so the written annotation
    // keeps the literal value.
    if (t instanceof JSLiteralType && ((JSLiteralType)t).allowWidening()) {
      return ((JSLiteralType)t).copyWithAllowWidening(false);
    }
    // Types that can widen and resolve to an enum literal get the same treatment. Every other
    // type, including null, is returned unchanged.
    if (t instanceof JSResolvableType && t instanceof JSTypeWithWidening && ((JSTypeWithWidening)t).allowWidening()) {
      JSResolvedTypeInfo resolvedType = ((JSResolvableType)t).resolveType();
      if (resolvedType.isEnumLiteral()) {
        return ((JSTypeWithWidening)t).copyWithAllowWidening(false);
      }
    }

    return t;
  }
}
