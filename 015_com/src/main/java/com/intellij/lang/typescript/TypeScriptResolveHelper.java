package com.intellij.lang.typescript;

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import org.jetbrains.annotations.NotNull;

/** TypeScript's global scope: the declarations of script files (no modules) and of `declare global {}` blocks. */
public final class TypeScriptResolveHelper {
  private static final String GLOBAL = "global";

  private TypeScriptResolveHelper() {
  }

  /** Whether the element is a `declare global {}` block. */
  public static boolean isGlobalModuleAugmentation(@NotNull PsiElement element) {
    return element instanceof TypeScriptModule && ((TypeScriptModule)element).isAugmentation() &&
           GLOBAL.equals(((TypeScriptModule)element).getName());
  }

  /**
   * Hands the processor the global declarations seen from the place: those of the place's file where it is a script
   * (no module), then those of the global augmentations visible from it.
   */
  public static boolean processGlobalThings(@NotNull QualifiedItemProcessor<ResolveResultSink> processor,
                                            @NotNull ResolveState state,
                                            @NotNull PsiElement place) {
    PsiFile file = place.getContainingFile();
    if (file instanceof JSFile && ((JSFile)file).getModuleStatus() == JSFile.ModuleStatus.NONE &&
        !file.processDeclarations(processor, state, null, place)) {
      return false;
    }
    VirtualFile virtualFile = file != null ? file.getOriginalFile().getVirtualFile() : null;
    // the augmentations a file sees are those its tsconfig service lets it see: none without the service
    if (virtualFile == null || place.getProject().getService(com.intellij.lang.typescript.tsconfig.TypeScriptConfigService.class) == null) {
      return true;
    }
    for (TypeScriptModule module : TypeScriptUtil.getAllAugmentationModules(place.getProject(), virtualFile, place)) {
      if (isGlobalModuleAugmentation(module) && !module.processDeclarations(processor, state, null, place)) return false;
    }
    return true;
  }
}
