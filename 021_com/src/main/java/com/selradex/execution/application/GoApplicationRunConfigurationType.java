/*
 * Defines the run configuration type, whose only factory is an anonymous subclass of the shared
 * base factory. That factory builds each template configuration with the localized application
 * name and this type as its owner. getInstance scans the configuration-type extension point for
 * the instance the platform registered, so callers get the same object that holds the factory.
 */
package com.selradex.execution.application;

import com.selradex.GoIcons;
import com.selradex.execution.GoConfigurationFactoryBase;
import com.selradex.i18n.GoBundle;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The "Go Build" run configuration type: its one factory makes the application configurations that build a file,
 * package or folder and run the result.
 */
public final class GoApplicationRunConfigurationType implements ConfigurationType {
  @NonNls public static final String ID = "GoApplicationRunConfiguration";
  /**
   * Read again on each getInstance call; it lists every registered configuration type, not only Go
   * ones.
   */
  private static final ExtensionPointName<ConfigurationType> CONFIGURATION_TYPE_EP =
    ExtensionPointName.create("com.intellij.configurationType");

  /**
   * Created once per type instance, so getFactory and getConfigurationFactories hand out the same
   * factory object.
   */
  private final GoConfigurationFactoryBase myFactory = new GoConfigurationFactoryBase(this) {
    @NotNull
    @Override
    public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
      return new GoApplicationConfiguration(project, GoBundle.message("go.run.configuration.application.name"),
                                            GoApplicationRunConfigurationType.this);
    }
  };

  /** The registered instance. */
  @NotNull
  public static GoApplicationRunConfigurationType getInstance() {
    for (ConfigurationType type : CONFIGURATION_TYPE_EP.getExtensionList()) {
      if (type instanceof GoApplicationRunConfigurationType) {
        return (GoApplicationRunConfigurationType)type;
      }
    }
    // Reached when no registered extension is of this class.
    throw new IllegalStateException(ID + " is not registered");
  }

  @NotNull
  public GoConfigurationFactoryBase getFactory() {
    return myFactory;
  }

  @NotNull
  @Override
  public String getId() {
    return ID;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return GoBundle.message("go.run.configuration.application.name");
  }

  @NotNull
  public Icon getIcon() {
    return GoIcons.ICON;
  }

  @Override
  public ConfigurationFactory @NotNull [] getConfigurationFactories() {
    // A fresh array on each call, holding the single shared factory.
    return new ConfigurationFactory[]{myFactory};
  }
}
