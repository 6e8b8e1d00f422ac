/*
 * Adjusts newly created Go run configurations while module integration is enabled for the project.
 * A configuration created from a scratch file gets GO111MODULE=off in its custom environment. An
 * application configuration gets its working directory set to the module root found above the run
 * location, when such a root exists.
 */
package com.selradex.vgo.run;

import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.application.GoApplicationConfiguration;
import com.selradex.execution.extension.GoRunConfigurationExtension;
import com.selradex.util.GoUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.execution.Location;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoRunConfigurationExtension extends GoRunConfigurationExtension {
  @Override
  protected void extendCreatedConfiguration(@NotNull GoRunConfigurationBase<?> configuration, @NotNull Location location) {
    // For a scratch file, module mode is switched off through the environment the run will use.
    if (ScratchUtil.isScratch(location.getVirtualFile())) {
      configuration.getCustomEnvironment().put("GO111MODULE", "off");
    }
    if (configuration instanceof GoApplicationConfiguration) {
      Module module = configuration.getConfigurationModule().getModule();
      GlobalSearchScope moduleScope = module != null
                                      ? GoUtil.moduleScope(module)
                                      : GlobalSearchScope.projectScope(configuration.getProject());
      // The module may be null here, and the search starts from the run location's file. When no
      // root is found, the working directory is left unchanged.
      VirtualFile parentModuleRoot = VgoUtil.findParentModuleRoot(module, location.getVirtualFile());
      
      if (parentModuleRoot != null) {
        configuration.setWorkingDirectory(parentModuleRoot.getPath());
      }
    }
  }

  @Override
  public boolean isApplicableFor(@NotNull GoRunConfigurationBase configuration) {
    return VgoProjectSettings.getInstance(configuration.getProject()).isIntegrationEnabled();
  }

  @Override
  public boolean isEnabledFor(@NotNull GoRunConfigurationBase applicableConfiguration, @Nullable RunnerSettings runnerSettings) {
    return true;
  }
}
