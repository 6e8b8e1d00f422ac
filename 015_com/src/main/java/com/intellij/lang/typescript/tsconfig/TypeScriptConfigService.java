package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.typescript.resolve.GlobalSearchScopeWithIdFilter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project's tsconfig files: which one governs a file and which files a file may see. */
public interface TypeScriptConfigService {
  /** The config that governs the file, null where none does. */
  @Nullable TypeScriptConfig getPreferableConfig(@NotNull VirtualFile scopeFile);

  /** The same for a jsconfig.json. */
  @Nullable TypeScriptConfig getPreferableJSConfig(@NotNull VirtualFile scopeFile);

  @Nullable TypeScriptConfig parseConfigFile(@Nullable VirtualFile file);

  @NotNull java.util.List<VirtualFile> getConfigFiles();

  boolean hasConfigs();

  /** Whether the config's files, with what they import, include the file. */
  boolean configGraphIncludesFile(@NotNull VirtualFile file, @NotNull TypeScriptConfig tsConfig);

  boolean isImplicitIncludedNodeModulesFile(@NotNull Project project, @NotNull VirtualFile file, @NotNull VirtualFile topDirectory);

  /** The files that code in the scope file may see. */
  @NotNull Condition<VirtualFile> getAccessScope(@NotNull VirtualFile scope);

  boolean isAccessible(@NotNull VirtualFile scope, @NotNull VirtualFile referenced);

  /** What changes when the configs that govern the file change (module references depend on it); no config here changes. */
  default @NotNull com.intellij.openapi.util.ModificationTracker getConfigTracker(@Nullable VirtualFile file) {
    return com.intellij.openapi.util.ModificationTracker.NEVER_CHANGED;
  }

  final class Provider {
    private Provider() {
    }

    /** The project's service; where the project registers none, one that knows no config (no file is governed by one). */
    public static @NotNull TypeScriptConfigService get(@NotNull Project project) {
      TypeScriptConfigService service = project.getService(TypeScriptConfigService.class);
      return service != null ? service : NO_CONFIGS;
    }

    private static final TypeScriptConfigService NO_CONFIGS = new TypeScriptConfigService() {
      @Override
      public @Nullable TypeScriptConfig getPreferableConfig(@NotNull VirtualFile scopeFile) {
        return null;
      }

      @Override
      public @Nullable TypeScriptConfig getPreferableJSConfig(@NotNull VirtualFile scopeFile) {
        return null;
      }

      @Override
      public @Nullable TypeScriptConfig parseConfigFile(@Nullable VirtualFile file) {
        return null;
      }

      @Override
      public @NotNull java.util.List<VirtualFile> getConfigFiles() {
        return java.util.List.of();
      }

      @Override
      public boolean hasConfigs() {
        return false;
      }

      @Override
      public boolean configGraphIncludesFile(@NotNull VirtualFile file, @NotNull TypeScriptConfig tsConfig) {
        return false;
      }

      @Override
      public boolean isImplicitIncludedNodeModulesFile(@NotNull Project project, @NotNull VirtualFile file, @NotNull VirtualFile topDirectory) {
        return false;
      }

      @Override
      public @NotNull Condition<VirtualFile> getAccessScope(@NotNull VirtualFile scope) {
        return file -> true;
      }

      @Override
      public boolean isAccessible(@NotNull VirtualFile scope, @NotNull VirtualFile referenced) {
        return true;
      }
    };

    public static boolean hasConfigs(@NotNull Project project) {
      TypeScriptConfigService service = get(project);
      return service != null && service.hasConfigs();
    }

    public static boolean isAccessible(@NotNull Project project, @NotNull VirtualFile scope, @NotNull VirtualFile referenced) {
      TypeScriptConfigService service = get(project);
      return service == null || service.isAccessible(scope, referenced);
    }

    /** The place's resolve scope, narrowed to the files its config lets it see. */
    public static @NotNull GlobalSearchScope getConfigResolveScope(@NotNull PsiElement place) {
      GlobalSearchScope scope = JSResolveUtil.getResolveScope(place);
      PsiFile file = place.getContainingFile();
      VirtualFile virtualFile = file == null ? null : file.getOriginalFile().getVirtualFile();
      TypeScriptConfigService service = get(place.getProject());
      if (virtualFile == null || service == null || !service.hasConfigs()) return scope;
      Condition<VirtualFile> accessScope = service.getAccessScope(virtualFile);
      return new GlobalSearchScopeWithIdFilter(scope) {
        @Override
        public boolean contains(@NotNull VirtualFile candidate) {
          return super.contains(candidate) && accessScope.value(candidate);
        }
      };
    }
  }
}
