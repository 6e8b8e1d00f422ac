/*
 * Reports JAX-RS request parameters whose declared type cannot be built from request text. For
 * each parameter carrying one of the six annotations in PARAM_ANNOTATIONS, the type must pass one
 * of several acceptors: simple types, Collection or Optional of a simple type, PathSegment for
 * @PathParam, and Cookie for @CookieParam. A class type counts as simple when it is an enum, has a
 * single-String constructor, has a static single-String valueOf or fromString, or is handled by a
 * ParamConverter implementation visible to the module. The set of converter-handled classes is
 * computed once per module and cached until project roots or Java structure change.
 */
package com.intellij.ws.rest.inspections;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.ws.rest.RSBundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RestParamTypeInspection extends AbstractRestJavaInspection {
  private static final String[] PARAM_ANNOTATIONS = new String[]{"javax.ws.rs.PathParam", "javax.ws.rs.QueryParam",
    "javax.ws.rs.MatrixParam", "javax.ws.rs.HeaderParam", "javax.ws.rs.FormParam", "javax.ws.rs.CookieParam"};
  private static final String PARAM_CONVERTER_CLASSNAME = "javax.ws.rs.ext.ParamConverter";

  @Override
  protected void checkMethod(@NotNull PsiMethod psiMethod, @NotNull ProblemsHolder holder, @NotNull Module module) {
    for (PsiParameter parameter : psiMethod.getParameterList().getParameters()) {
      // The annotation that is found decides whether the PathParam or CookieParam special cases
      // below apply.
      PsiAnnotation psiAnnotation = AnnotationUtil.findAnnotation(parameter, PARAM_ANNOTATIONS);
      if (psiAnnotation != null) {
        PsiType parameterType = parameter.getType();
        // A problem is raised only when every acceptor fails. Each annotation-specific clause
        // counts as a failure unless its annotation matches and the type also passes that clause's
        // check.
        if (!acceptSimpleType(parameterType, module) && !acceptCollectionType(parameterType, module) &&
            !acceptOptionalType(parameterType, module) &&
            (!"javax.ws.rs.PathParam".equals(psiAnnotation.getQualifiedName()) || !acceptPathSegmentType(parameterType)) &&
            (!"javax.ws.rs.CookieParam".equals(psiAnnotation.getQualifiedName()) || !acceptCookieType(parameterType))) {
          PsiIdentifier nameIdentifier = parameter.getNameIdentifier();
          // A parameter without a name identifier gets no problem registered, so it is silently
          // accepted.
          if (nameIdentifier != null) {
            holder.registerProblem(nameIdentifier, RSBundle.message("RestParamTypeInspection.incorrect.parameter.type"),
                                   ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
          }
        }
      }
    }
  }

  /**
   * Recurses through Collection element types, so List<PathSegment> is accepted. For that type,
   * List is not a PathSegment, its Collection element resolves to PathSegment, and the call
   * returns true. Nested collections such as List<List<PathSegment>> pass the same way.
   */
  private static boolean acceptPathSegmentType(PsiType parameterType) {
    if (parameterType instanceof PsiClassType) {
      PsiClass psiClass = ((PsiClassType)parameterType).resolve();
      if (psiClass != null) {
        if (InheritanceUtil.isInheritor(psiClass, "javax.ws.rs.core.PathSegment")) {
          return true;
        }
        PsiType itType = PsiUtil.substituteTypeParameter(parameterType, "java.util.Collection", 0, false);
        return itType != null && acceptPathSegmentType(itType);
      }
    }
    return false;
  }
  /**
   * Accepts Cookie and any class inheriting from it. Primitive and unresolved types are rejected.
   */
  private static boolean acceptCookieType(PsiType parameterType) {
    if (parameterType instanceof PsiClassType) {
      PsiClass psiClass = ((PsiClassType)parameterType).resolve();
      if (psiClass != null) {
        return InheritanceUtil.isInheritor(psiClass, "javax.ws.rs.core.Cookie");
      }
    }
    return false;
  }

  /**
   * Unwraps only one level. The element must itself be simple, so List<List<String>> fails unless
   * List is covered by a ParamConverter.
   */
  private static boolean acceptCollectionType(@NotNull PsiType parameterType, @NotNull Module module) {
    if (parameterType instanceof PsiClassType) {
      PsiType itType = PsiUtil.substituteTypeParameter(parameterType, "java.util.Collection", 0, false);
      return itType != null && acceptSimpleType(itType, module);
    }
    return false;
  }

  /**
   * Mirrors acceptCollectionType but reads the type argument of java.util.Optional.
   */
  private static boolean acceptOptionalType(@NotNull PsiType parameterType, @NotNull Module module) {
    if (parameterType instanceof PsiClassType) {
      PsiType optionalType = PsiUtil.substituteTypeParameter(parameterType, "java.util.Optional", 0, false);
      return optionalType != null && acceptSimpleType(optionalType, module);
    }
    return false;
  }

  private static boolean acceptSimpleType(@NotNull PsiType parameterType, @NotNull Module module) {
    // char and Character are rejected before the primitive and boxed checks, which would otherwise
    // accept them.
    if (PsiType.CHAR.equals(parameterType) || "java.lang.Character".equals(parameterType.getCanonicalText())) return false;
    if (parameterType instanceof PsiPrimitiveType) return true;
    // Boxed types such as Integer are accepted because they unbox to a primitive.
    if (PsiPrimitiveType.getUnboxedType(parameterType) != null) return true;

    if (parameterType instanceof PsiClassType) {
      PsiClass psiClass = ((PsiClassType)parameterType).resolve();
      if (psiClass != null) {
        if (psiClass.isEnum()) {
          return true;
        }
        // String passes here, since it has a String(String) constructor.
        if (hasSingleStringConstructor(psiClass)) {
          return true;
        }
        if (hasStaticMethod(psiClass, "valueOf")) {
          return true;
        }
        if (hasStaticMethod(psiClass, "fromString")) {
          return true;
        }
        if (hasParamConverter(psiClass, module)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Passing true makes the inheritance check deep, so subclasses of a converted class are also
   * accepted.
   */
  private static boolean hasParamConverter(@NotNull PsiClass aClass, @NotNull Module module) {
    for (PsiClass convertedClass : getConvertedClasses(module)) {
      if (InheritanceUtil.isInheritorOrSelf(aClass, convertedClass, true)) return true;
    }
    return false;
  }

  @NotNull
  private static Set<PsiClass> getConvertedClasses(@NotNull Module module) {
    // The cached value is stored on the module. It is recomputed when project roots change or the
    // Java structure modification count advances, so new ParamConverter implementations are picked
    // up.
    return CachedValuesManager.getManager(module.getProject())
      .getCachedValue(module, () -> CachedValueProvider.Result
        .create(getAllConvertedClasses(module), ProjectRootManager.getInstance(module.getProject()),
                PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT));
  }

  @NotNull
  public static Set<PsiClass> getAllConvertedClasses(@NotNull Module module) {
    // ParamConverter must be found in the module's runtime scope, which excludes tests. If it is
    // absent, no class is treated as convertible.
    GlobalSearchScope searchScope = GlobalSearchScope.moduleRuntimeScope(module, false);
    PsiClass psiClass = JavaPsiFacade.getInstance(module.getProject()).findClass(PARAM_CONVERTER_CLASSNAME, searchScope);
    if (psiClass == null) return Collections.emptySet();

    Set<PsiClass> convertedClasses = new HashSet<>();
    // Inheritors are searched deeply across the module, its dependencies and libraries. Each
    // inheritor contributes the class bound to ParamConverter's first type argument.
    ClassInheritorsSearch.search(psiClass, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module), true).forEach(inheritor -> {
      PsiType optionalType = PsiUtil.substituteTypeParameter(PsiTypesUtil.getClassType(inheritor), PARAM_CONVERTER_CLASSNAME, 0, false);
      // Arguments that are not class types, such as a missing argument on a raw implementation,
      // are skipped. Class types that fail to resolve are also dropped by addIfNotNull.
      if (optionalType instanceof PsiClassType) {
        ContainerUtil.addIfNotNull(convertedClasses, ((PsiClassType)optionalType).resolve());
      }
      // Returning true keeps the search going over all inheritors.
      return true;
    });
    return convertedClasses;
  }

  private static boolean hasStaticMethod(@NotNull PsiClass psiClass, String methodName) {
    // Methods are gathered from supertypes too. Only the first overload taking a single String is
    // checked for the static modifier.
    final PsiMethod method = getSingleStringParameterMethod(psiClass.findMethodsByName(methodName, true));
    if (method != null && method.getModifierList().hasModifierProperty(PsiModifier.STATIC)) {
      return true;
    }
    return false;
  }
  private static boolean hasSingleStringConstructor(PsiClass psiClass) {
    return getSingleStringParameterMethod(psiClass.getConstructors()) != null;
  }

  @Nullable
  private static PsiMethod getSingleStringParameterMethod(PsiMethod[] constructors) {
    // Returns the first method whose only parameter's canonical type text is exactly
    // java.lang.String. An empty array yields null.
    for (PsiMethod constructor : constructors) {
      PsiParameter[] parameters = constructor.getParameterList().getParameters();
      if (parameters.length == 1 && "java.lang.String".equals(parameters[0].getType().getCanonicalText())) {
        return constructor;
      }
    }
    return null;
  }
}
