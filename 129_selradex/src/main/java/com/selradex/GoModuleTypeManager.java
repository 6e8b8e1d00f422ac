/*
 * Makes the platform's default module type a web module type that builds its modules with
 * GoModuleBuilder.
 */
package com.selradex;

import com.selradex.project.GoModuleBuilder;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.WebModuleTypeBase;
import com.intellij.openapi.module.impl.ModuleTypeManagerImpl;

import org.jetbrains.annotations.NotNull;

public class GoModuleTypeManager extends ModuleTypeManagerImpl {
  /**
   * A single shared instance; each createModuleBuilder call on it returns a new builder.
   */
  private static final WebModuleTypeBase<GoModuleBuilder> WEB_MODULE_TYPE = new WebModuleTypeBase<GoModuleBuilder>() {
    @NotNull
    @Override
    public GoModuleBuilder createModuleBuilder() {
      return new GoModuleBuilder();
    }
  };

  @Override
  public ModuleType getDefaultModuleType() {
    return WEB_MODULE_TYPE;
  }
}
