/*
 * Adds Spring support to FreeMarker templates. It offers the springMacroRequestContext global
 * typed as Spring's RequestContext, and it maps "spring.ftl" and "/spring.ftl" to the spring.ftl
 * template found in Spring's FreeMarker view package within the file's resolve scope.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.spring.model.utils.SpringCommonUtils;

import gnu.trove.THashMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SpringGlobalVariableProvider extends FtlGlobalVariableProvider {

  @NonNls public static final String SPRING_FTL_PACKAGE = "org.springframework.web.servlet.view.freemarker";
  @NonNls public static final String SPRING_FTL = "spring.ftl";

  @NotNull
  @Override
  public List<? extends FtlVariable> getGlobalVariables(final FtlFile _file) {
    Module module = ModuleUtilCore.findModuleForPsiElement(_file);

    // Do not add global variable if module doesn't have Spring facet
    if (module != null && !SpringCommonUtils.hasSpringFacet(module)) {
      return Collections.emptyList();
    }

    return Collections.singletonList(new FtlLightVariable("springMacroRequestContext", _file, "org.springframework.web.servlet.support.RequestContext"));
  }

  @NotNull
  @Override
  public Map<String, FtlFile> getSpecialFileReferenceValues(@NotNull FtlFile _file) {
    final PsiPackage psiPackage = JavaPsiFacade.getInstance(_file.getProject()).findPackage(SPRING_FTL_PACKAGE);
    if (psiPackage != null) {
      // Directories are searched in order, and the first one holding a FreeMarker spring.ftl wins;
      // a same-named file of another type is ignored.
      for (PsiDirectory psiDirectory : psiPackage.getDirectories(_file.getResolveScope())) {
        final PsiFile file = psiDirectory.findFile(SPRING_FTL);
        if (file instanceof FtlFile) {
          Map<String, FtlFile> result = new THashMap<String, FtlFile>();
          result.put(SPRING_FTL, (FtlFile)file);
          // Both keys point to the same file, so the bare and the slash-prefixed reference resolve
          // alike.
          result.put("/" + SPRING_FTL, (FtlFile)file);
          return result;
        }
      }
    }
    return Collections.emptyMap();
  }
}
