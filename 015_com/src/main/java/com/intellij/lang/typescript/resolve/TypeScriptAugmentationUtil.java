package com.intellij.lang.typescript.resolve;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** TypeScript's module augmentations: {@code declare module "m" {}} inside a module, adding to the module "m". */
public final class TypeScriptAugmentationUtil {
  private TypeScriptAugmentationUtil() {
  }

  /** Whether the external module is an augmentation of another module rather than a module of its own. */
  public static boolean isExternalModuleAugmentation(@Nullable PsiElement externalModule) {
    return externalModule instanceof TypeScriptModule && ((TypeScriptModule)externalModule).isAugmentation();
  }
}
