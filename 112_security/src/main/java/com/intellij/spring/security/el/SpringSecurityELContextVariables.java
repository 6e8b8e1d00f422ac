/*
 * Supplies Spring EL context for Spring Security expressions: the root object methods and the
 * variables visible inside an expression. Both public entry points take the element's context and
 * first run acceptContext, which recognises three places. The first is a string in one of the
 * listed security or JPA @Query annotations, either directly or through a constant that such an
 * annotation uses in the same file. The second is an XML access attribute matched by the
 * injector's pattern, and the third is the literal passed to access(...) on AuthorizedUrl.
 * Annotation contexts get method-security root methods and the others get web-security ones, while
 * variables come from the enclosing method's parameters plus returnObject or filterObject,
 * depending on the enclosing annotation.
 */
package com.intellij.spring.security.el;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.light.LightVariableBuilder;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.spring.el.contextProviders.SpringElContextsExtension;
import com.intellij.spring.security.model.xml.converters.SecurityExpressionRootMethodsUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UAnnotationUtils;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UField;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastUtils;

public class SpringSecurityELContextVariables extends SpringElContextsExtension {
  /**
   * Qualified names of annotations whose string values hold security expressions; they are
   * compared exactly with the containing annotation's qualified name.
   */
  private static final List<String> ANNOTATIONS =
    ContainerUtil.immutableList("org.springframework.security.access.prepost.PreAuthorize",
                                "org.springframework.security.access.prepost.PreFilter",
                                "org.springframework.security.access.prepost.PostAuthorize",
                                "org.springframework.security.access.prepost.PostFilter",
                                "org.springframework.data.jpa.repository.Query");

  @NotNull
  @Override
  public Collection<PsiMethod> getRootMethods(@NotNull PsiElement element) {
    // The checks run on the element's context, not on the element itself; a null or unaccepted
    // context gives an empty collection.
    PsiElement context = element.getContext();
    if (context != null && acceptContext(context)) {
      Module module = ModuleUtilCore.findModuleForPsiElement(context);
      // Annotation contexts use the method-security root, so e.g. @PreAuthorize sees its methods;
      // XML access attributes and access(...) literals fall through to the web-security root. The
      // module may be null here and is passed on unchanged.
      return SecurityExpressionRootMethodsUtil.getExpressionRootMethods(
        module, isUsedInSecurityAnnotation(context)
                ? "org.springframework.security.access.expression.method.MethodSecurityExpressionRoot"
                : "org.springframework.security.web.access.expression.WebSecurityExpressionRoot");
    }

    return Collections.emptyList();
  }

  @Override
  public @NotNull Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement psiElement) {
    PsiElement context = psiElement.getContext();
    if (context != null && acceptContext(context)) {
      Collection<PsiVariable> contextVariables = new SmartList<>();
      // When no enclosing method is found, the result stays empty even though the context was
      // accepted.
      final UMethod uMethod = UastUtils.findContaining(context, UMethod.class);
      PsiMethod method = uMethod != null ? uMethod.getJavaPsi() : null;
      if (method != null) {
        final PsiParameter[] parameters = method.getParameterList().getParameters();
        for (PsiParameter parameter : parameters) {
          // With @P and a non-empty value, the variable takes that name and the parameter's type
          // and points at the annotation, e.g. foo(@P("uid") Long id) exposes uid, not id. With @P
          // and an empty or missing value, the parameter is not exposed at all. Without @P, the
          // parameter is exposed under its own name.
          final PsiAnnotation p = AnnotationUtil.findAnnotation(parameter, "org.springframework.security.access.method.P");
          if (p != null) {
            final String name = AnnotationUtil.getStringAttributeValue(p, null);
            if (StringUtil.isNotEmpty(name)) {
              contextVariables.add(new LightVariableBuilder(name, parameter.getType(), p));
            }
          }
          else {
            contextVariables.add(parameter);
          }
        }

        // The nearest annotation around the context decides the extra variables; each helper
        // checks its own annotation name, so at most one of them adds anything.
        final PsiAnnotation annotation = PsiTreeUtil.getParentOfType(context, PsiAnnotation.class);
        if (annotation != null) {
          addPostAuthorizeVariables(annotation, contextVariables, method);
          addPreFilterAnnotationVariables(annotation, contextVariables, method);
          addPostFilterAnnotationVariables(annotation, contextVariables, method);
        }
      }

      return contextVariables;
    }

    return Collections.emptyList();
  }

  private static boolean acceptContext(@NotNull PsiElement context) {
    return isUsedInSecurityAnnotation(context) || isXmlAccess(context) || isSecuritySpElPatternAccepted(context);
  }

  /**
   * True when the context sits in a value of a listed annotation, or when it initializes a field
   * whose constant such an annotation references.
   */
  private static boolean isUsedInSecurityAnnotation(@NotNull PsiElement context) {
    final UElement uElement = UastContextKt.toUElement(context);
    if (uElement == null) return false;
    final Pair<UAnnotation, String> annotationEntry = UAnnotationUtils.getContainingUAnnotationEntry(uElement);
    if (annotationEntry != null && ANNOTATIONS.contains(annotationEntry.component1().getQualifiedName())) {
      return true;
    }
    UElement uastParent = uElement.getUastParent();
    // A UField parent means the context is e.g. a string constant's initializer, which counts only
    // through its usages, checked by the overload below.
    return uastParent instanceof UField && isUsedInSecurityAnnotation((UField)uastParent);
  }

  // A constant counts when it is referenced from a security annotation in its own file
  private static boolean isUsedInSecurityAnnotation(UField constantDeclaration) {
    PsiElement declaration = constantDeclaration.getSourcePsi();
    if (declaration == null) {
      return false;
    }
    PsiFile psiFile = declaration.getContainingFile();
    if (psiFile == null) {
      return false;
    }

    // anyMatch stops at the first reference inside a listed annotation; references with no UAST
    // form are skipped.
    return ReferencesSearch.search(declaration, GlobalSearchScope.fileScope(psiFile)).anyMatch(
      psiReference -> {
        final UElement uElement = UastContextKt.toUElement(psiReference.getElement());
        if (uElement == null) return false;
        final Pair<UAnnotation, String> annotationEntry = UAnnotationUtils.getContainingUAnnotationEntry(uElement);
        if (annotationEntry != null && ANNOTATIONS.contains(annotationEntry.component1().getQualifiedName())) {
          return true;
        }
        return false;
      }
    );
  }

  private static boolean isXmlAccess(@NotNull PsiElement context) {
    // Reuses the injector's pattern, so SpEL injection and context variables agree on which XML
    // access attributes hold expressions.
    return context instanceof XmlAttributeValue &&
           SpringSecuritySpElAccessInjector.Holder.ACCESS_ATTR_PATTERN.accepts(context);
  }

  private static void addPostAuthorizeVariables(@NotNull PsiAnnotation psiAnnotation, @NotNull Collection<PsiVariable> contextVariables, @NotNull PsiMethod method) {
    // returnObject takes the declared return type and points at the return type element; a method
    // with no return type, such as a constructor, gets nothing.
    if ("org.springframework.security.access.prepost.PostAuthorize".equals(psiAnnotation.getQualifiedName())) {
      final PsiType retType = method.getReturnType();
      final PsiTypeElement retTypeElem = method.getReturnTypeElement();
      if (retType != null && retTypeElem != null) {
        contextVariables.add(new LightVariableBuilder("returnObject", retType, retTypeElem));
      }
    }
  }

  private static void addPostFilterAnnotationVariables(@NotNull PsiAnnotation psiAnnotation, @NotNull Collection<PsiVariable> contextVariables, @NotNull PsiMethod method) {
    if ("org.springframework.security.access.prepost.PostFilter".equals(psiAnnotation.getQualifiedName())) {
      final PsiType methodReturnType = method.getReturnType();
      if (methodReturnType == null) return;
      // filterObject is the element type of the returned iterable, e.g. List<User> gives User; a
      // return type that is not iterable adds no variable.
      final PsiType returnType = PsiUtil.extractIterableTypeParameter(methodReturnType, true);
      if (returnType != null) {
        final PsiTypeElement typeElement = method.getReturnTypeElement();
        if (typeElement != null) {
          contextVariables.add(new LightVariableBuilder("filterObject", returnType, typeElement));
        }
      }
    }
  }

  private static void addPreFilterAnnotationVariables(@NotNull PsiAnnotation psiAnnotation, @NotNull Collection<PsiVariable> contextVariables, @NotNull PsiMethod method) {
    if ("org.springframework.security.access.prepost.PreFilter".equals(psiAnnotation.getQualifiedName())) {
      final String filterTarget = AnnotationUtil.getStringAttributeValue(psiAnnotation, "filterTarget");
      final PsiParameter[] parameters = method.getParameterList().getParameters();
      // Without filterTarget, only a single-parameter method has one clear target, e.g.
      // delete(List<Long> ids) gives filterObject of type Long; with zero or two or more
      // parameters nothing is added.
      if (StringUtil.isEmptyOrSpaces(filterTarget)) {
        if (parameters.length == 1) {
          addFilterObjectParameter(contextVariables, parameters[0]);
        }
      }
      else {
        // With filterTarget, the first parameter whose name equals it is used and the loop stops;
        // a name that matches no parameter adds nothing.
        for (PsiParameter parameter : parameters) {
          if (filterTarget.equals(parameter.getName())) {
            addFilterObjectParameter(contextVariables, parameter);
            return;
          }
        }
      }
    }
  }

  private static void addFilterObjectParameter(@NotNull Collection<PsiVariable> contextVariables, @NotNull PsiParameter parameter) {
    // Takes the element type of the parameter's iterable type; the variable points at the
    // parameter itself, and a type that is not iterable adds nothing.
    final PsiType returnType = PsiUtil.extractIterableTypeParameter(parameter.getType(), true);
    if (returnType != null) {
      contextVariables.add(new LightVariableBuilder("filterObject", returnType, parameter));
    }
  }

  /**
   * Matches a string literal passed as the first argument of access(...) on AuthorizedUrl, as in
   * .antMatchers("/admin").access("hasRole('ADMIN')").
   */
  private final static PsiElementPattern[] PATTERNS = {
    PsiJavaPatterns.literalExpression().and(
      PsiJavaPatterns.psiExpression().methodCallParameter(
        0,
        PsiJavaPatterns.psiMethod().withName("access")
          .definedInClass("org.springframework.security.config.annotation.web.configurers.ExpressionUrlAuthorizationConfigurer.AuthorizedUrl")
      )
    )
  };

  /**
   * Returns true at the first pattern that accepts the context, false when none does.
   */
  public static boolean isSecuritySpElPatternAccepted(PsiElement context) {
    for (PsiElementPattern pattern : PATTERNS) {
      if (pattern.accepts(context)) {
        return true;
      }
    }
    return false;
  }
}
