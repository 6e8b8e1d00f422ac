/*
 * Creates the Delve position converter for a debug session only when the project's module
 * integration setting is on, and returns null otherwise. The converter is wrapped in
 * DlvPositionConverter.Caching before it is handed back, and the optional module is passed through
 * unchanged.
 */
package com.selradex.vgo.dlv;

import com.selradex.dlv.location.DlvPositionConverter;
import com.selradex.dlv.location.DlvPositionConverterFactory;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoDlvPositionConverterFactory implements DlvPositionConverterFactory {
  @Nullable
  @Override
  public DlvPositionConverter createPositionConverter(@NotNull Project project,
                                                      @Nullable Module module,
                                                      @NotNull Set<String> remoteFilePaths) {
    return VgoProjectSettings.getInstance(project).isIntegrationEnabled()
           ? new DlvPositionConverter.Caching(new VgoDlvPositionConverter(project, module, remoteFilePaths))
           : null;
  }
}
