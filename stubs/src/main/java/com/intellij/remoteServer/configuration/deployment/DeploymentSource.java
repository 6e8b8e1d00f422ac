// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.configuration.deployment;

import javax.swing.Icon;
import java.io.File;

/**
 * Every method has a fixed default here; the platform's interface declares them abstract.
 */
public interface DeploymentSource {
  default File getFile() {
    return null;
  }

  default String getPresentableName() {
    return "";
  }

  default String getFilePath() {
    return null;
  }

  default Icon getIcon() {
    return null;
  }

  default boolean isValid() {
    return false;
  }

  default boolean isArchive() {
    return false;
  }

  default DeploymentSourceType<?> getType() {
    return null;
  }
}
