package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.typescript.tsconfig.checkers.TypeScriptConfigIncludeBase;
import com.intellij.lang.typescript.tsconfig.checkers.TypeScriptConfigPatternInclude;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** What every parsed config shares: which files it takes in, and the options that follow from others. */
public abstract class TypeScriptConfigBase implements TypeScriptConfig {
  private volatile TypeScriptConfigIncludeBase myInclude;

  protected abstract Project getProject();

  /** The "allowSyntheticDefaultImports" option as the config writes it. */
  protected abstract boolean declaredAllowSyntheticDefaultImports();

  /** Default imports of modules without one are allowed where the config says so, or where it turns on esModuleInterop. */
  @Override
  public boolean allowSyntheticDefaultImports() {
    return declaredAllowSyntheticDefaultImports() || esModuleInterop();
  }

  private volatile TypeScriptFileImports myImports;

  /** The config the file holds, parsed once for each version of the file; null where it is no config file. */
  public static @org.jetbrains.annotations.Nullable TypeScriptConfig parseAndCacheConfig(@org.jetbrains.annotations.Nullable com.intellij.openapi.vfs.VirtualFile file,
                                                                                        @NotNull com.intellij.psi.PsiManager manager) {
    if (file == null || !file.isValid()) return null;
    com.intellij.psi.PsiFile psiFile = manager.findFile(file);
    if (psiFile == null) return null;
    return com.intellij.psi.util.CachedValuesManager.getCachedValue(
      psiFile, () -> com.intellij.psi.util.CachedValueProvider.Result.create(TypeScriptConfigImpl.getSimpleConfigImpl(psiFile), psiFile));
  }

  @Override
  public @NotNull TypeScriptFileImports getConfigImportResolveStructure() {
    TypeScriptFileImports imports = myImports;
    if (imports == null) myImports = imports = new TypeScriptFileImportsImpl(getProject(), this);
    return imports;
  }

  @Override
  public boolean isJSConfig() {
    return getConfigFile().getName().startsWith("jsconfig");
  }

  @NotNull
  protected TypeScriptConfigIncludeBase getInclude() {
    TypeScriptConfigIncludeBase include = myInclude;
    if (include == null) {
      include = new TypeScriptConfigPatternInclude(this);
      myInclude = include;
    }
    return include;
  }
}
