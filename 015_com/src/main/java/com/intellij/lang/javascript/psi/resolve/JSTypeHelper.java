/*
 * Decides whether one JavaScript or TypeScript type can be assigned to a named type, and also
 * supplies a type for indexing expressions and a key for a named type's scope.
 * isAssignableToNamedType branches on the kind of the right operand. Named right types go to
 * areNamedTypesAssignable, which first compares qualified names and then walks the right type's
 * hierarchy looking for any of the left type's possible names. Record types go through
 * substituteLeftTypeAndCheckAssignable. The helper has no fields, and each hierarchy walk keeps
 * its own visited set.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ProcessingContext;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeHelper {
  protected JSTypeHelper() {
  }

  /**
   * Returns true when the right type's qualified name, or a name met while walking its hierarchy,
   * is among the left type's possible names. The processingContext is passed in but never read
   * here.
   */
  public boolean areNamedTypesAssignable(@NotNull JSNamedType lOpType, @NotNull JSNamedType rOpType, @NotNull ProcessingContext processingContext) {
    final String lOpQualifiedName = JSTypeUtils.getQualifiedNameMatchingType(lOpType, true);
    final String rOpQualifiedName = JSTypeUtils.getQualifiedNameMatchingType(rOpType, true);

    // If either name cannot be found, the types match only when both are null, so the reference
    // comparison is enough.
    if (lOpQualifiedName == null || rOpQualifiedName == null) {
      return lOpQualifiedName == rOpQualifiedName;
    }
    final PsiElement context = rOpType.getSource().getScope();

    // Set, WeakSet and Array count as Iterable without a hierarchy walk. This check comes before
    // the scope check, so it holds even when there is no context.
    if ("Iterable".equals(lOpQualifiedName) && isBuiltInIterable(rOpQualifiedName)) {
      return true;
    }

    // Without a scope element the hierarchy cannot be walked, so only exact name equality counts.
    if (context == null) {
      return lOpQualifiedName.equals(rOpQualifiedName);
    }

    final Collection<String> possibleLNames = getPossibleTypeNames(lOpType, lOpQualifiedName);
    if (possibleLNames.contains(rOpQualifiedName)) {
      return true;
    }

    // The result goes in a Ref because the anonymous processor cannot assign a local variable of
    // the enclosing method.
    final Ref<Boolean> result = Ref.create(false);

    JSTypeEvaluateManager.iterateTypeHierarchy(
        rOpType,
        new JSHierarchyProcessor() {
          // Records each name once checked, so a name reached both through a type and through its
          // class is tested only once.
          final Set<String> visited = new THashSet<>();

          @Override
          public boolean process(@NotNull final JSType type) {
            String qName = JSTypeUtils.getQualifiedNameMatchingType(type, false);
            // Returning false stops the walk, while types with no qualified name let it continue.
            return qName == null || processQName(qName);
          }

          @Override
          public boolean processClass(@NotNull final JSClass clazz) {
            String qName = clazz.getQualifiedName();

            if (qName == null) {
              return true;
            }

            if (!processQName(qName)) {
              return false;
            }

            // A class declared in an external module can have a short name that differs from its
            // qualified name. The short name is tested as well so that it can match the extra name
            // added by getPossibleTypeNames.
            final String name = clazz.getName();
            if (name != null && !qName.equals(name)) {
              final PsiElement moduleCandidate = clazz.getContext();
              if (ES6PsiUtil.isExternalModule(moduleCandidate)) {
                return processQName(name);
              }
            }
            return true;
          }

          private boolean processQName(@Nullable String qName) {
            if (qName == null) {
              return true;
            }

            // Set.add returns false for a name already seen, so a repeat is skipped. On a match
            // the result is recorded and false halts the walk.
            if (visited.add(qName) && possibleLNames.contains(qName)) {
              result.set(true);
              return false;
            }

            return true;
          }
        },
        context,
        true,
        false,
        true
    );

    // Still false when the walk ended without any name matching.
    return result.get();
  }

  @NotNull
  private static Collection<String> getPossibleTypeNames(@NotNull JSNamedType type, @NotNull String qName) {
    // Gives the qualified name alone, or, for a TypeScript type that resolves to a class in an
    // external module, both names. For example, a qualified name that differs from the class name
    // "Foo" yields a two-element set holding both.
    final String text = type.getTypeText();

    // type text already equals the qualified name: no TypeScript resolve needed
    if (Objects.equals(text, qName)) {
      return Collections.singletonList(qName);
    }

    if (type.isTypeScript() && type instanceof JSResolvableType) {
      final JSResolvedTypeInfo info = ((JSResolvableType)type).resolveType();
      final JSClass jsClass = info.getDeclarationOfType(JSClass.class);
      if (jsClass != null) {
        final String className = jsClass.getName();
        if (className != null) {
          final PsiElement module = jsClass.getContext();
          if (ES6PsiUtil.isExternalModule(module)) {
            // Set.of throws on duplicate elements, so equal names fall through to the singleton
            // instead.
            if (!Objects.equals(qName, className)) {
              return Set.of(qName, className);
            }
          }
        }
      }
    }

    return Collections.singleton(qName);
  }

  private static boolean isBuiltInIterable(String rOpQualifiedName) {
    return "Set".equals(rOpQualifiedName) || "WeakSet".equals(rOpQualifiedName) || "Array".equals(rOpQualifiedName);
  }

  public boolean isAssignableToNamedType(@NotNull JSTypeImpl lOpType, @NotNull JSType rOpType, @NotNull ProcessingContext processingContext) {
    // A named right type skips name matching only when it is not resolvable and the left type
    // resolves to an enum or enum literal. It then falls through to the checks below.
    if (rOpType instanceof JSNamedType) {
      boolean checkWithNamedType = true;

      if (!(rOpType instanceof JSResolvableType)) {
        JSResolvedTypeInfo info = lOpType.resolveType();
        if (info.isEnum() || info.isEnumLiteral()) checkWithNamedType = false;
      }
      if (checkWithNamedType) return areNamedTypesAssignable(lOpType, ((JSNamedType)rOpType), processingContext);
    }
    if (rOpType instanceof JSGenericTypeImpl) {
      // For a generic right type, only its base type is compared.
      return lOpType.isDirectlyAssignableType(((JSGenericTypeImpl)rOpType).getType(), processingContext);
    }
    if (rOpType instanceof JSNullType) return true;
    // A non-primitive array is retried in its generic form, which reaches the generic branch
    // above.
    if (rOpType instanceof JSArrayType && !((JSArrayType)rOpType).isPrimitive()) {
      return isAssignableToNamedType(lOpType, ((JSArrayType)rOpType).asGenericType(), processingContext);
    }
    if (rOpType instanceof JSRecordType) {
      return substituteLeftTypeAndCheckAssignable(lOpType, rOpType, processingContext).isAssignable();
    }

    return false;
  }

  protected JSTypeCastUtil.AssignableResult substituteLeftTypeAndCheckAssignable(@NotNull JSTypeImpl lOpType,
                                                                                 @NotNull JSType rOpType,
                                                                                 @NotNull ProcessingContext processingContext) {
    // Returns NOT_SURE for JavaScript types that allow widening, for left types with no record
    // form, and for left types whose record form is the type itself. Otherwise it checks the right
    // type against the record form and makes the result strict.
    if (lOpType.isJavaScript() && lOpType.allowWidening()) return JSTypeCastUtil.AssignableResult.NOT_SURE;
    JSType lOpResolvedType = lOpType.asRecordType();

    if (lOpResolvedType == JSTypeCastUtil.NO_RECORD_TYPE) {
      return JSTypeCastUtil.AssignableResult.NOT_SURE;
    }

    if (lOpResolvedType != lOpType) {
      return JSTypeCastUtil.toStrictAssignable(lOpResolvedType.isDirectlyAssignableType(rOpType, processingContext));
    }
    return JSTypeCastUtil.AssignableResult.NOT_SURE;
  }

  @Nullable
  public JSType getTypeForIndexing(@Nullable final JSExpression expression, @NotNull final PsiElement context) {
    // A missing index expression is typed as undefined, with its source taken from the given
    // context.
    if (expression == null) return new JSUndefinedType(JSTypeSourceFactory.createTypeSource(context, true));

    if (expression instanceof JSLiteralExpression) {
      final JSType constant = JSTypeEvaluator.getTypeFromConstant(expression);
      if (constant != null) return constant;
    }
    // Non-literal expressions, and literals with no constant type, give null.
    return null;
  }

  @NotNull
  public Object getScopeId(@NotNull JSNamedType type) {
    // For a valid scope file from the predefined core libraries, the file itself is the key.
    // Otherwise the resolved type text is used, so types with equal text share one key.
    PsiFile scope = type.getScope();

    if (scope != null && scope.isValid() && JSCorePredefinedLibrariesProvider.isLibraryElement(scope)) return scope;
    return type.getResolvedTypeText();
  }
}
