/*
 * Infers the Java type of a Thymeleaf expression so that the IDE can resolve and complete against
 * it. The public getType guards against recursion and hands off to getExpressionType, which caches
 * what computeType returns. computeType dispatches on the expression's PSI kind and, for wrapper
 * kinds, recurses back through getType on the inner expression. When the resolved member is a
 * method, its type goes through getSubstitutedType, which applies generics bound from the
 * variable's resolve result. getMethod separately finds the callee element in front of a method
 * call's argument list.
 */
package com.intellij.thymeleaf.lang.psi;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.infos.CandidateInfo;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.PsiUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafParserUtil {
  public static final Key<CachedValue<PsiType>> KEY = Key.create("ThymeleafParserUtil.ExpressionType");

  @Nullable
  public static PsiType getType(final @Nullable ThymesElExpression expression) {
    if (expression == null) return null;
    return RecursionManager.doPreventingRecursion(expression, false, () -> getExpressionType(expression));
  }

  @Nullable
  public static PsiType getExpressionType(ThymesElExpression expression) {
    return CachedValuesManager.getCachedValue(expression, () -> CachedValueProvider.Result
        .create(computeType(expression), expression, PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT));
  }

  @Nullable
  private static PsiType computeType(ThymesElExpression expression) {
    if (expression instanceof ThymesELVariable) {
      PsiElement resolve = ((ThymesELVariable)expression).resolve();
      if (resolve instanceof PsiVariable) {
        return ((PsiVariable)resolve).getType();
      }
      else if (resolve instanceof PsiMethod) {
        PsiMethod method = (PsiMethod)resolve;
        // A getter or setter is typed as its property, so a setter gives its parameter type; any
        // other method falls back to its return type.
        PsiType type = PropertyUtilBase.getPropertyType(method);
        if (type == null) type = method.getReturnType();
        return getSubstitutedType((ThymesELVariable)expression, type);
      }
      else if (resolve instanceof PsiClass) {
        return PsiTypesUtil.getClassType((PsiClass)resolve);
      }
    }
    else if (expression instanceof ThymesELReferencedVariable) {
      return getType(((ThymesELReferencedVariable)expression).getELVariable());
    }
    else if (expression instanceof ThymesELSelectExpression) {
      return getType(((ThymesELSelectExpression)expression).getField());
    }
    else if (expression instanceof ThymesELSliceExpression) {
      PsiType type = getType(((ThymesELSliceExpression)expression).getFrom());
      if (type instanceof PsiArrayType) {
        return ((PsiArrayType)type).getComponentType();
      }
      PsiType collectionType = PsiUtil.extractIterableTypeParameter(type, false);
      if (collectionType != null) {
        return collectionType;
      }
      return type;
    }
    else if (expression instanceof ThymesMessagesExpression) {
      return PsiType.getJavaLangString(expression.getManager(), expression.getResolveScope());
    }
    else if (expression instanceof ThymesOgnlExpression) {
      return getType(((ThymesOgnlExpression)expression).getElExpression());
    }
    else if (expression instanceof ThymesSelectionsExpression) {
      return getType(((ThymesSelectionsExpression)expression).getElExpression());
    }
    else if (expression instanceof ThymesELMethodCallExpression) {
      final ThymesElExpression target = ((ThymesELMethodCallExpression)expression).getMethod();
      // A method call is typed by the method's substituted return type, unlike a plain variable
      // reference, which prefers the property type.
      if (target instanceof ThymesELVariable) {
        PsiElement resolve = ((ThymesELVariable)target).resolve();
        if (resolve instanceof PsiMethod) {
          return getSubstitutedType(((ThymesELVariable)target), ((PsiMethod)resolve).getReturnType());
        }
      }
      return getType(target);
    }
    else if (expression instanceof ThymesSpringElTypesExpression) {
      return getType(((ThymesSpringElTypesExpression)expression).getElExpression());
    }
    return null;
  }

  @Nullable
  private static PsiType getSubstitutedType(ThymesELVariable expression, PsiType result) {
    PsiSubstitutor substitutor = getSubstitutor(expression);
    if (substitutor != PsiSubstitutor.EMPTY && isValid(result)) {
      return substitutor.substitute(result);
    }

    return result;
  }

  private static boolean isValid(@Nullable PsiType result) {
    return result != null && result.isValid();
  }

  @NotNull
  private static PsiSubstitutor getSubstitutor(@NotNull ThymesELVariable expression) {
    for (ResolveResult resolveResult : expression.multiResolve(false)) {
      if (resolveResult instanceof CandidateInfo) {
        return ((CandidateInfo)resolveResult).getSubstitutor();
      }
    }
    return PsiSubstitutor.EMPTY;
  }

  @Nullable
  public static ThymesElExpression getMethod(ThymesELMethodCallExpression methodCall) {
    final PsiElement prev = methodCall.getParameterList().getPrevSibling();
    if (prev instanceof ThymesELSelectExpression) {
      return ((ThymesELSelectExpression)prev).getField();
    }
    else if (prev instanceof ThymesELVariable) {
      return (ThymesELVariable)prev;
    }
    return null;
  }
}
