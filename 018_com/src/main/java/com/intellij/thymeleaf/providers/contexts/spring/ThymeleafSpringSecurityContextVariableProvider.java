/*
 * Exposes Spring Security values to Thymeleaf expressions: the getter-based properties of the
 * Authentication interface, plus a fixed set of implicit variables. Each is added only if its
 * class resolves in the module's scope. For attributes in a Spring Security dialect namespace it
 * also supplies the security expression-root methods; elsewhere it falls back to the inherited
 * methods.
 */
package com.intellij.thymeleaf.providers.contexts.spring;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.spring.security.model.xml.converters.SecurityExpressionRootMethodsUtil;
import com.intellij.thymeleaf.dialects.springSecurity.springSecurity3.ThymeleafSpringSecurityDialect3;
import com.intellij.thymeleaf.dialects.springSecurity.springSecurity4.ThymeleafSpringSecurityDialect4;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.hash.HashMap;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ThymeleafSpringSecurityContextVariableProvider extends ThymeleafContextVariablesProvider {

  /**
   * Maps each implicit variable name to the fully qualified class that types it; an entry whose
   * class does not resolve in the module scope is skipped.
   */
  private final static Map<String, String> myImplicitSecurityVariablesMap = new HashMap<>();
  static {
    myImplicitSecurityVariablesMap.put("_csrf", "org.springframework.security.web.csrf.CsrfToken");
  }

  @NotNull
  @Override
  public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
    Collection<PsiVariable> variables = ContainerUtil.newHashSet();

    Module module = ModuleUtilCore.findModuleForPsiElement(contextElement);
    JavaPsiFacade facade = JavaPsiFacade.getInstance(contextElement.getProject());
    if (module != null) {
      // The scope covers the module, its dependencies and its libraries, so Spring Security
      // classes are found only when they are on this module's classpath.
      GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);

      PsiClass authenticationClass = facade.findClass("org.springframework.security.core.Authentication", scope);
      if (authenticationClass != null) {
        // Setters are excluded (false) and getters included (true), so each entry maps a property
        // name to its getter; for example, getDetails() would yield the entry "details".
        Map<String, PsiMethod> properties = PropertyUtilBase.getAllProperties(authenticationClass, false, true);

        for (Map.Entry<String, PsiMethod> propertyEntry : properties.entrySet()) {
          PsiMethod method = propertyEntry.getValue();
          PsiType propertyType = PropertyUtilBase.getPropertyType(method);
          // A property whose type cannot be derived from its getter is dropped rather than added
          // untyped.
          if (propertyType != null) {
            String name = propertyEntry.getKey();

            // "principal" is typed as UserDetails when that class is available
            if (name.equals("principal")) {
              PsiClass userDetailsClass = facade.findClass("org.springframework.security.core.userdetails.UserDetails", scope);
              if (userDetailsClass != null) {
                propertyType = PsiTypesUtil.getClassType(userDetailsClass);
              }
            }

            variables.add(new ThymeleafVariable(name, propertyType, method));
          }
        }
      }

      for (Map.Entry<String, String> entry : myImplicitSecurityVariablesMap.entrySet()) {
        PsiClass psiClass = facade.findClass(entry.getValue(), scope);
        if (psiClass != null) {
          // For implicit variables the class itself is both the type and the source element, so
          // "_csrf" becomes a variable of type CsrfToken.
          variables.add(new ThymeleafVariable(entry.getKey(), PsiTypesUtil.getClassType(psiClass), psiClass));
        }
      }
    }
    return variables;
  }

  @Override
  public Collection<PsiMethod> getContextMethods(@NotNull PsiElement contextElement) {
    // Expression-root methods are returned only inside a Spring Security dialect attribute and
    // only when a module is found; otherwise the inherited result is used.
    if (isSpringSecurityDialect(contextElement)) {
      Module module = ModuleUtilCore.findModuleForPsiElement(contextElement);
      if (module != null) {
        return SecurityExpressionRootMethodsUtil.getExpressionRootMethods(module, "org.springframework.security.web.access.expression.WebSecurityExpressionRoot");
      }
    }
    return super.getContextMethods(contextElement);
  }

  private static boolean isSpringSecurityDialect(PsiElement contextElement) {
    // The namespace of the attribute enclosing the element is compared with the URIs of both
    // dialect versions; no enclosing attribute means it is not a security dialect.
    XmlAttribute contextAttribute = ThymeleafCommonUtil.getContextAttribute(contextElement);
    if (contextAttribute != null) {
      String namespace = contextAttribute.getNamespace();
      for (String uri : collectUris()) {
        if (uri.equals(namespace)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Combines the URI arrays of dialect versions 3 and 4, and is rebuilt on every call to
   * isSpringSecurityDialect.
   */
  private static String[] collectUris() {
    return ArrayUtil.mergeArrays(
      ThymeleafSpringSecurityDialect3.THYMELEAF_SECURITY_URIS,
      ThymeleafSpringSecurityDialect4.THYMELEAF_SECURITY_URIS
    );
  }
}
