package com.intellij.spring.security.model.xml.converters;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.spring.model.utils.SpringCommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The methods a security expression can call: the public methods of its root class (such as the web or
 * method-security expression root), inherited ones included, as found in the module's libraries.
 */
public final class SecurityExpressionRootMethodsUtil {
  private SecurityExpressionRootMethodsUtil() {
  }

  @NotNull
  public static Collection<PsiMethod> getExpressionRootMethods(Module module, @NotNull String rootClassFqn) {
    final PsiClass rootClass = SpringCommonUtils.findLibraryClass(module, rootClassFqn);
    if (rootClass == null) return Collections.emptyList();

    final List<PsiMethod> methods = new ArrayList<>();
    for (PsiMethod method : rootClass.getAllMethods()) {
      if (!method.isConstructor() && method.hasModifierProperty(PsiModifier.PUBLIC)) {
        methods.add(method);
      }
    }
    return methods;
  }
}
