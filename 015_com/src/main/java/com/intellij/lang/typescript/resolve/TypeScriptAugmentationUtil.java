package com.intellij.lang.typescript.resolve;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** TypeScript's module augmentations: {@code declare module "m" {}} inside a module, adding to the module "m". */
public final class TypeScriptAugmentationUtil {
  private TypeScriptAugmentationUtil() {
  }

  /** Whether the external module is an augmentation of another module rather than a module of its own. */
  public static boolean isExternalModuleAugmentation(@Nullable PsiElement externalModule) {
    return externalModule instanceof TypeScriptModule && ((TypeScriptModule)externalModule).isAugmentation();
  }

  /** The module augmentations seen from the context's file that add to one of the modules (none without the tsconfig service). */
  public static @NotNull Collection<TypeScriptModule> getAugmentations(@NotNull PsiElement context, @NotNull List<? extends PsiElement> modules) {
    PsiFile file = context.getContainingFile();
    VirtualFile virtualFile = file != null ? file.getOriginalFile().getVirtualFile() : null;
    List<TypeScriptModule> result = new ArrayList<>();
    if (virtualFile == null || modules.isEmpty() || context.getProject().getService(TypeScriptConfigService.class) == null) return result;
    for (TypeScriptModule module : TypeScriptUtil.getAllAugmentationModules(context.getProject(), virtualFile, context)) {
      if (isExternalModuleAugmentation(module) && ContainerUtil.exists(JSFileReferencesUtil.resolveModuleReferences(module), modules::contains)) {
        result.add(module);
      }
    }
    return result;
  }
}
