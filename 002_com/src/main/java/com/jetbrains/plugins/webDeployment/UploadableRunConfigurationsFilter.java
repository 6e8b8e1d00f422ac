package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;

/** Which run configurations get an upload-before-run step when they are made (other plug-ins' run configurations). */
public interface UploadableRunConfigurationsFilter {
  ExtensionPointName<UploadableRunConfigurationsFilter> EP_NAME =
    ExtensionPointName.create("com.jetbrains.plugins.webDeployment.uploadableRunConfigurationsFilter");

  boolean isUploadBeforeRunEnabled(@NotNull RunConfiguration configuration);
}
