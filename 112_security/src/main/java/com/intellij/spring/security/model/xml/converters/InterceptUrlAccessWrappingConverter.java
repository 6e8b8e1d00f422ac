package com.intellij.spring.security.model.xml.converters;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.model.utils.SpringCommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * The access attribute of intercept-url, intercept-message and authorize holds either a role list, read by the role
 * converter, or a security expression.
 */
public final class InterceptUrlAccessWrappingConverter {
  private static final String WEB_EXPRESSION_ROOT = "org.springframework.security.web.access.expression.WebSecurityExpressionRoot";

  private InterceptUrlAccessWrappingConverter() {
  }

  /**
   * A role list is one or more plain names, split on ',' and ';' as the role converter splits them, none of which is a
   * member of the module's web expression root: "ROLE_USER, IS_AUTHENTICATED_FULLY" is a role list, while "permitAll"
   * (where the root is found), "hasRole('X')" or "isAuthenticated() and hasIpAddress('::1')" are expressions.
   */
  public static boolean useRoleConverter(@Nullable String value, @Nullable Module module) {
    if (value == null) return false;
    final List<String> names = SpringCommonUtils.tokenize(value, ";,");
    if (names.isEmpty()) return false;

    final Set<String> rootMembers = getExpressionRootMembers(module);
    for (String name : names) {
      if (!StringUtil.isJavaIdentifier(name) || rootMembers.contains(name)) return false;
    }
    return true;
  }

  // The root's method names, and the property names of its getters ("principal" for getPrincipal()).
  private static Set<String> getExpressionRootMembers(@Nullable Module module) {
    final Set<String> names = new HashSet<>();
    if (module == null) return names;
    for (PsiMethod method : SecurityExpressionRootMethodsUtil.getExpressionRootMethods(module, WEB_EXPRESSION_ROOT)) {
      final String name = method.getName();
      names.add(name);
      final String prefix = name.startsWith("is") ? "is" : name.startsWith("get") ? "get" : null;
      if (prefix != null && name.length() > prefix.length() && method.getParameterList().getParametersCount() == 0) {
        names.add(StringUtil.decapitalize(name.substring(prefix.length())));
      }
    }
    return names;
  }
}
