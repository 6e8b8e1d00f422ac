// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.openapi.util.NotNullLazyValue;

import javax.swing.Icon;

/** A configuration type that is its own single factory. */
public abstract class SimpleConfigurationType extends ConfigurationFactory implements ConfigurationType {
  private final String myId;
  private final String myName;
  private final String myDescription;
  private final NotNullLazyValue<Icon> myIcon;

  protected SimpleConfigurationType(String id, String name, String description, NotNullLazyValue<Icon> icon) {
    super(null);
    myId = id;
    myName = name;
    myDescription = description;
    myIcon = icon;
  }

  @Override
  public ConfigurationType getType() {
    return this;
  }

  @Override
  public String getId() {
    return myId;
  }

  @Override
  public String getDisplayName() {
    return myName;
  }

  @Override
  public String getName() {
    return myName;
  }

  public String getConfigurationTypeDescription() {
    return myDescription;
  }

  @Override
  public Icon getIcon() {
    // A null icon supplier gives a null icon in this stub, whereas the platform's type does not
    // accept a null supplier at all.
    return myIcon == null ? null : myIcon.getValue();
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    return new ConfigurationFactory[]{this};
  }
}
