/*
 * Adds the implicit SpEL variables authentication, principal and oauth2 to whatever element it is
 * asked about, with no check on the element's context. Each listed class name is looked up through
 * findLibraryClass in the element's module, and only names that resolve become variables. Each
 * variable is an ELImplicitVariable typed as that class and shown with the Spring icon and a
 * Spring Security location string. Without a module, or when no class resolves, the result is
 * empty.
 */
package com.intellij.spring.security.el;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.ELImplicitVariable;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.el.contextProviders.SpringElContextsExtension;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import icons.SpringApiIcons;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringSecurityImplicitElVariablesProvider extends SpringElContextsExtension {
  /**
   * Pairs of variable name and class name; their order sets the order of the returned variables.
   */
  private static final Collection<Pair<String, String>> vars = ContainerUtil.newArrayList(
    Pair.create("authentication", "org.springframework.security.core.Authentication"),
    Pair.create("principal", "org.springframework.security.core.userdetails.UserDetails"),
    Pair.create("oauth2", "org.springframework.security.oauth2.provider.expression.OAuth2SecurityExpressionMethods"));

  @NotNull
  @Override
  public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement element) {
    Collection<PsiVariable> result = new SmartList<>();
    final Module module = ModuleUtilCore.findModuleForPsiElement(element);
    if (module != null) {
      for (Pair<String, String> var : vars) {
        final PsiClass aClass = SpringCommonUtils.findLibraryClass(module, var.second);
        // A class the module cannot resolve is skipped, so e.g. oauth2 is offered only when its
        // expression-methods class resolves.
        if (aClass != null) {
          result.add(createVariable(element, var.first, PsiTypesUtil.getClassType(aClass)));
        }
      }
    }
    return result;
  }

  private static JspImplicitVariable createVariable(PsiElement element, String name, PsiType type) {
    // The anonymous subclass changes only how the variable is shown, through its icon and location
    // string.
    return new ELImplicitVariable(element, name, type, null, "NESTED") {
      @Nullable
      @Override
      public Icon getIcon(boolean open) {
        return SpringApiIcons.Spring;
      }

      @Nullable
      @Override
      public String getLocationString() {
        return "Spring Security";
      }
    };
  }
}
