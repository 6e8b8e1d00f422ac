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
