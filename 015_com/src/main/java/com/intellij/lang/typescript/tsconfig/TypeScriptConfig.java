package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitution;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import java.util.Collection;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A parsed tsconfig.json (or jsconfig.json): its file and the compiler options the code model reads. */
public interface TypeScriptConfig {
  /** The config file itself. */
  @NotNull VirtualFile getConfigFile();

  /** The folder the config's paths are relative to. */
  @NotNull VirtualFile getConfigDirectory();

  /** A config made for a folder without a file of its own. */
  boolean isDirectoryBased();

  /** A jsconfig.json rather than a tsconfig.json. */
  boolean isJSConfig();

  @NotNull Collection<String> getIncludePatterns();

  @NotNull Collection<String> getExcludePatterns();

  boolean allowJs();

  boolean allowSyntheticDefaultImports();

  boolean noImplicitAny();

  boolean noImplicitThis();

  boolean strictNullChecks();

  boolean strictBindCallApply();

  boolean keyofStringsOnly();

  boolean suppressExcessPropertyChecks();

  /** The folders a config leaves out when it names none. */
  Collection<String> DEFAULT_EXCLUDE_VALUES = List.of("node_modules", "bower_components", "jspm_packages");

  /** The language version compiled to where the config names none. */
  LanguageTarget DEFAULT_LANGUAGE_TARGET = LanguageTarget.ES3;

  /** A "target" of the compiler options: its name and its rank among the versions. */
  final class LanguageTarget {
    public static final LanguageTarget ES3 = new LanguageTarget("es3", 0);
    public static final LanguageTarget ES5 = new LanguageTarget("es5", 1);
    public static final LanguageTarget ES6 = new LanguageTarget("es6", 2);
    public static final LanguageTarget NEXT = new LanguageTarget("esnext", 3);

    private final String myName;
    private final int myLevel;

    public LanguageTarget(@NotNull String name, int level) {
      myName = name;
      myLevel = level;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    public int getLevel() {
      return myLevel;
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  /** The "module" option, as far as the code model tells it apart. */
  enum ModuleTarget { COMMON_JS, OTHER }

  /** The "moduleResolution" option. */
  enum ModuleResolution { NODE, CLASSIC, UNKNOWN }

  /** The "importsNotUsedAsValues" option. */
  enum ImportsValues { REMOVE, PRESERVE, ERROR }

  @NotNull Collection<VirtualFile> getRootDirsFiles();

  @NotNull Collection<VirtualFile> getFileList();

  boolean hasFilesList();

  boolean hasIncludesList();

  boolean isFromFileList(@NotNull VirtualFile file);

  @Nullable String getRawCompilerOption(@NotNull String name);

  boolean hasCompilerOption(@NotNull String name);

  boolean hasExplicitCompileOnSave();

  /** The configs this one extends or references, and their files. */
  Collection<VirtualFile> getDependencies();

  boolean checkJs();

  boolean noLib();

  boolean preserveSymlinks();

  @Nullable String jsxFactory();

  @Nullable String jsx();

  @NotNull List<String> getPlugins();

  /** Whether the config's files or include patterns take the file (and, where asked, its exclude patterns leave it). */
  boolean isIncludedFile(@NotNull VirtualFile file, boolean checkExclude);

  boolean hasErrors();

  @NotNull Collection<JSModulePathSubstitution> getPaths();

  @NotNull Collection<PsiFileSystemItem> getRootDirs();

  VirtualFile getRootDirFile();

  @NotNull LanguageTarget getLanguageTarget();

  @NotNull Collection<String> getLibNames();

  @Nullable VirtualFile getBaseUrl();

  @Nullable String getOutDirectory();

  boolean isInlineSourceMap();

  boolean isSourceMap();

  Collection<VirtualFile> getTypeRoots();

  ModuleResolution getResolution();

  /** The resolution in force: the option's, else Node's for CommonJS modules and the classic one for the others. */
  default ModuleResolution getEffectiveResolution() {
    ModuleResolution resolution = getResolution();
    if (resolution != null && resolution != ModuleResolution.UNKNOWN) return resolution;
    return getModule() == ModuleTarget.COMMON_JS ? ModuleResolution.NODE : ModuleResolution.CLASSIC;
  }

  ModuleTarget getModule();

  Collection<String> getTypes();

  boolean experimentalDecorators();

  boolean esModuleInterop();

  boolean resolveJsonModule();

  ImportsValues importsNotUsedAsValues();

  @NotNull Collection<VirtualFile> getReferences();

  boolean hasReferences();

  boolean isComposite();

  /** The imports of the config's files, resolved with its settings: the edges of its import graph. */
  @NotNull TypeScriptFileImports getConfigImportResolveStructure();

  /** The config's settings for resolving module names. */
  default @NotNull TypeScriptImportResolveContext getResolveContext() {
    TypeScriptConfig config = this;
    return new TypeScriptImportResolveContext() {
      @Override
      public @Nullable VirtualFile baseUrl() {
        return config.getBaseUrl();
      }

      @Override
      public @NotNull Collection<VirtualFile> rootDirs() {
        return config.getRootDirsFiles();
      }

      @Override
      public @NotNull Collection<com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitution> pathsMappings() {
        return config.getPaths();
      }

      @Override
      public boolean preserveSymlinks() {
        return config.preserveSymlinks();
      }

      @Override
      public @NotNull ModuleResolution moduleResolution() {
        ModuleResolution resolution = config.getResolution();
        return resolution != null ? resolution : ModuleResolution.UNKNOWN;
      }
    };
  }
}
