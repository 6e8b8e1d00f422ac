/*
 * Supplies the SpEL context for Spring Security expressions: the root methods an expression may
 * call and the variables it may reference. Both entry points first pass the element's context
 * through acceptContext, and a rejected context yields an empty list. Root methods come from the
 * method-security expression root when the context lies inside one of the listed annotations, and
 * from the web expression root otherwise. Variables are the enclosing method's parameters, renamed
 * by @P where present, plus returnObject or filterObject depending on which annotation encloses
 * the context.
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
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.light.LightVariableBuilder;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.spring.el.contextProviders.SpringElContextsExtension;
import com.intellij.spring.security.highlighting.SpringSecuritySpElAccessInjector;
import com.intellij.spring.security.model.xml.converters.SecurityExpressionRootMethodsUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastUtils;

public class SpringSecurityELContextVariables extends SpringElContextsExtension {
  /**
   * Qualified names of the annotations whose string values are treated as method-security
   * expressions; the JPA Query annotation sits here beside the four pre/post annotations.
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
    // Checks run on the element's context, such as the string literal or XML attribute value that
    // holds the expression, not on the element itself.
    PsiElement context = element.getContext();
    if (context != null && acceptContext(context)) {
      final Module module = ModuleUtilCore.findModuleForPsiElement(context);
      // The annotation check picks the root class, so an XML access attribute or an
      // AuthorizedUrl.access literal falls through to the web expression root.
      return SecurityExpressionRootMethodsUtil.getExpressionRootMethods(module, isSecurityAnnotation(context)
                                                                                ? "org.springframework.security.access.expression.method.MethodSecurityExpressionRoot"
                                                                                : "org.springframework.security.web.access.expression.WebSecurityExpressionRoot");
    }
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement psiElement) {
    PsiElement context = psiElement.getContext();
    if (context != null && acceptContext(context)) {
      Collection<PsiVariable> variables = new SmartList<>();
      // Going through UAST finds the enclosing method for any source UAST can convert, and
      // getJavaPsi then gives the Java view whose parameters and return type are read below; for
      // an XML context no method is found and the list stays empty.
      final UMethod uMethod = UastUtils.findContaining(context, UMethod.class);
      final PsiMethod method = uMethod != null ? uMethod.getJavaPsi() : null;
      if (method != null) {
        for (PsiParameter parameter : method.getParameterList().getParameters()) {
          // A parameter with @P is exposed under the annotation's value instead of its own name,
          // keeping the parameter's type and pointing at the annotation; e.g. @P("id") long userId
          // yields variable id of type long, while an empty or missing value drops the parameter
          // entirely rather than falling back to userId.
          PsiAnnotation argNameAnno = AnnotationUtil.findAnnotation(parameter, "org.springframework.security.access.method.P");
          if (argNameAnno != null) {
            String argName = AnnotationUtil.getStringAttributeValue(argNameAnno, null);
            if (StringUtil.isNotEmpty(argName)) {
              variables.add(new LightVariableBuilder(argName, parameter.getType(), argNameAnno));
            }
          } else {
            variables.add(parameter);
          }
        }

        // Only the nearest enclosing annotation is checked, and each helper acts only when its own
        // qualified name matches, so at most one of the three adds anything.
        PsiAnnotation parentAnno = PsiTreeUtil.getParentOfType(context, PsiAnnotation.class);
        if (parentAnno != null) {
          addPostAuthorizeVariables(parentAnno, variables, method);
          addPreFilterAnnotationVariables(parentAnno, variables, method);
          addPostFilterAnnotationVariables(parentAnno, variables, method);
        }
      }
      return variables;
    }

    return Collections.emptyList();
  }

  /**
   * The checks are ORed in this order, so the cheaper annotation and XML tests can short-circuit
   * the pattern scan.
   */
  private static boolean acceptContext(@NotNull PsiElement context) {
    return isSecurityAnnotation(context) ||
           isXmlAccess(context) ||
           isSecuritySpElPatternAccepted(context);
  }

  /**
   * Walks up the UAST tree from the context to the closest annotation, so a literal nested
   * anywhere inside a listed annotation counts; a context with no UAST form returns false.
   */
  private static boolean isSecurityAnnotation(@NotNull PsiElement context) {
    UElement uContext = UastContextKt.toUElement(context);
    if (uContext == null) return false;
    UAnnotation annotation = UastUtils.getParentOfType(uContext, UAnnotation.class);
    return annotation != null && ANNOTATIONS.contains(annotation.getQualifiedName());
  }

  private static boolean isXmlAccess(@NotNull PsiElement context) {
    // Requires both an XML attribute value and a match against the injector's access-attribute
    // pattern.
    return context instanceof XmlAttributeValue && SpringSecuritySpElAccessInjector.ACCESS_ATTR_PATTERN.accepts(context);
  }

  private static void addPostAuthorizeVariables(@NotNull PsiAnnotation anno,
                                                @NotNull Collection<PsiVariable> collection,
                                                @NotNull PsiMethod method) {
    // returnObject takes the method's return type and points at its type element; a constructor
    // has no return type, so nothing is added.
    if ("org.springframework.security.access.prepost.PostAuthorize".equals(anno.getQualifiedName())) {
      PsiType returnType = method.getReturnType();
      PsiTypeElement typeElement = method.getReturnTypeElement();
      if (returnType != null && typeElement != null) {
        collection.add(new LightVariableBuilder("returnObject", returnType, typeElement));
      }
    }
  }

  private static void addPostFilterAnnotationVariables(@NotNull PsiAnnotation anno,
                                                       @NotNull Collection<PsiVariable> collection,
                                                       @NotNull PsiMethod method) {
    if ("org.springframework.security.access.prepost.PostFilter".equals(anno.getQualifiedName())) {
      PsiType returnType = method.getReturnType();
      if (returnType == null) return;
      // filterObject gets the element type of an iterable return, e.g. List<User> gives User; a
      // non-iterable return type adds nothing.
      PsiType iterableTypeParameter = PsiUtil.extractIterableTypeParameter(returnType, true);
      if (iterableTypeParameter != null) {
        PsiTypeElement typeElement = method.getReturnTypeElement();
        if (typeElement != null) {
          collection.add(new LightVariableBuilder("filterObject", iterableTypeParameter, typeElement));
        }
      }
    }
  }

  private static void addPreFilterAnnotationVariables(@NotNull PsiAnnotation anno,
                                                      @NotNull Collection<PsiVariable> collection,
                                                      @NotNull PsiMethod method) {
    if ("org.springframework.security.access.prepost.PreFilter".equals(anno.getQualifiedName())) {
      String filterTarget = AnnotationUtil.getStringAttributeValue(anno, "filterTarget");
      PsiParameter[] parameters = method.getParameterList().getParameters();
      // Without filterTarget, only a method with exactly one parameter gets filterObject; with
      // several parameters nothing is added.
      if (StringUtil.isEmptyOrSpaces(filterTarget)) {
        if (parameters.length == 1) {
          addFilterObjectParameter(collection, parameters[0]);
        }
      }
      else {
        // With filterTarget set, the first parameter whose name matches exactly is used, and an
        // unmatched target adds nothing.
        for (PsiParameter parameter : parameters) {
          if (filterTarget.equals(parameter.getName())) {
            addFilterObjectParameter(collection, parameter);
            return;
          }
        }
      }
    }
  }

  private static void addFilterObjectParameter(@NotNull Collection<PsiVariable> collection, @NotNull PsiParameter parameter) {
    // As for PostFilter, the variable's type is the iterable's element type, but it points at the
    // parameter instead of the return type.
    PsiType iterableTypeParameter = PsiUtil.extractIterableTypeParameter(parameter.getType(), true);
    if (iterableTypeParameter != null) {
      collection.add(new LightVariableBuilder("filterObject", iterableTypeParameter, parameter));
    }
  }

  /**
   * Public so other code can reuse the same test; true as soon as any pattern in PATTERNS matches
   * the context.
   */
  public static boolean isSecuritySpElPatternAccepted(PsiElement context) {
    for (PsiElementPattern<?, ?> pattern : PATTERNS) {
      if (pattern.accepts(context)) return true;
    }
    return false;
  }

  // SpEL literals passed as the first argument of AuthorizedUrl.access(...)
  private static final PsiElementPattern<?, ?>[] PATTERNS = new PsiElementPattern[] {
    PsiJavaPatterns.literalExpression()
                   .and(PsiJavaPatterns.psiExpression().methodCallParameter(0, PsiJavaPatterns
                     .psiMethod()
                     .withName("access")
                     .definedInClass("org.springframework.security.config.annotation.web.configurers.ExpressionUrlAuthorizationConfigurer.AuthorizedUrl")))
  };
}
