// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import org.jdom.Element;

public class LocatableConfigurationBase implements RunConfiguration {
  private final Project project;
  private final ConfigurationFactory factory;
  private String name;

  protected LocatableConfigurationBase(Project project, ConfigurationFactory factory, String name) {
    this.project = project;
    this.factory = factory;
    this.name = name;
  }

  @Override
  public Project getProject() {
    return project;
  }

  public ConfigurationFactory getFactory() {
    return factory;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  public String suggestedName() {
    return null;
  }

  public void readExternal(Element element) {
  }

  public void writeExternal(Element element) {
  }

  @Override
  public RunConfiguration clone() {
    try {
      return (RunConfiguration)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
