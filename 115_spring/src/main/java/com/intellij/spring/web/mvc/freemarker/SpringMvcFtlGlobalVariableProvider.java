/*
 * Exposes Spring MVC model variables as global variables in FreeMarker templates, but only for
 * files in a module that has the Spring MVC library. processGlobalVariables wraps the caller's
 * scope processor in a filter and lets SpringMvcUtils.processVariables feed candidates through it.
 * The filter passes only named variables whose type resolves to a class with a qualified name, and
 * it honours the processor's name hint.
 */
package com.intellij.spring.web.mvc.freemarker;

import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlGlobalVariableProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.NameHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.web.mvc.SpringMvcLibraryUtil;
import com.intellij.spring.web.mvc.services.SpringMvcUtils;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class SpringMvcFtlGlobalVariableProvider extends FtlGlobalVariableProvider {

  @Override
  public boolean processGlobalVariables(@NotNull FtlFile file,
                                        @NotNull PsiScopeProcessor processor,
                                        @NotNull ResolveState state,
                                        @NotNull PsiElement place) {
    Module module = ModuleUtilCore.findModuleForPsiElement(file);
    // Returning true lets resolution go on elsewhere, so files outside a Spring MVC module
    // contribute no variables.
    if (module == null) return true;
    if (!SpringMvcLibraryUtil.hasSpringMvcLibrary(module)) return true;

    NameHint nameHint = processor.getHint(NameHint.KEY);
    // A null hint means every variable is offered. A non-null hint, say "user", limits the filter
    // to variables named "user".
    String nameHintText = nameHint != null ? nameHint.getName(state) : null;
    Processor<PsiVariable> toFtlVariableProcessor = (var) -> {
      String name = var.getName();
      PsiClass clazz = PsiTypesUtil.getPsiClass(var.getType());
      // Variables of primitive or unresolved types are skipped and never reach the processor.
      if (name != null && clazz != null && clazz.getQualifiedName() != null) {
        boolean nameMatch = Comparing.strEqual(name, nameHintText);
        if (nameHintText == null || nameMatch) {
          // A false result from the caller's processor stops the walk at once.
          if (!processor.execute(var, state)) return false;
        }
        // the requested variable has been found, no need to look further
        if (nameMatch) return false;
      }
      return true;
    };
    return SpringMvcUtils.processVariables(file, toFtlVariableProcessor, nameHintText);
  }
}
