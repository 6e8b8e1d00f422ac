package com.selradex.vgo.cli;

import com.selradex.execution.GoRunUtil;
import com.selradex.execution.extension.GoExecutorExtension;
import com.selradex.sdk.GoSdkService;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extension for Go executions.
 * <ul>
 * <li>Enables Go modules via <code>GO111MODULE=on</code> if Go module integration is on and the variable is not set yet
 * <li>Adds the environment variables configured in settings to executions
 * <li>Enables auto-vendor mode if necessary
 * </ul>
 */
public class VgoExecutorExtension extends GoExecutorExtension {

  @Override
  public Map<String, String> getExtraEnvironment(@NotNull Project project,
                                                 @Nullable Module module,
                                                 @NotNull Map<String, String> currentEnvironment) {
    VgoProjectSettings settings = VgoProjectSettings.getInstance(project);
    // With integration off nothing is added, not even GO111MODULE.
    if (!settings.isIntegrationEnabled()) return Collections.emptyMap();
    HashMap<String, String> extraEnvironment = new HashMap<>();
    // An existing GO111MODULE, whatever its value, is kept.
    if (!currentEnvironment.containsKey("GO111MODULE")) {
      extraEnvironment.put("GO111MODULE", "on");
    }
    // Settings values are added after GO111MODULE, so a GO111MODULE entry in the settings replaces
    // the default "on".
    extraEnvironment.putAll(settings.getEnvironment());
    // GOFLAGS is only rewritten for a module whose SDK does not enable vendor mode by default;
    // otherwise the incoming GOFLAGS, including any -mod flag, is left as is.
    if (module != null && !GoSdkService.getInstance(project).getSdk(module).supportsModulesWithVendorByDefault()) {
      // any -mod flag from the current GOFLAGS is replaced by the IDE's own -mod flag
      String oldGoFlags = currentEnvironment.getOrDefault("GOFLAGS", "");
      String searchPrefix = "-mod=";
      String vgoFlagsWithoutMod = GoRunUtil.filterOutParameter(oldGoFlags, arg -> arg.startsWith(searchPrefix));
      boolean vendorMode = settings.isAutoVendoringMode() && VgoUtil.anyVgoModuleHasVendor(module);
      // Always appends a -mod flag: with auto-vendoring on and a vendor directory present, "
      // -mod=vendor", else a bare " -mod=" that overrides any inherited mode. For "-v -mod=mod"
      // this gives "-v -mod=vendor" or "-v -mod=".
      String vendorFlag = " " + searchPrefix + (vendorMode ? "vendor" : "");
      extraEnvironment.put("GOFLAGS", vgoFlagsWithoutMod + vendorFlag);
    }
    return extraEnvironment;
  }
}
