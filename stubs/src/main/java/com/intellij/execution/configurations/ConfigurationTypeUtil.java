// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

public final class ConfigurationTypeUtil {
  private ConfigurationTypeUtil() {
  }

  /** The registered configuration type of that class. */
  public static <T extends ConfigurationType> T findConfigurationType(Class<T> configurationTypeClass) {
    for (Object type : host.Registry.extensions("com.intellij.configurationType")) {
      if (configurationTypeClass.isInstance(type)) return configurationTypeClass.cast(type);
    }
    throw new IllegalStateException("Configuration type not registered: " + configurationTypeClass.getName());
  }
}
