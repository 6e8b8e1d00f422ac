package com.intellij.javaee.run.configuration.view;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditorGroup;
import com.intellij.openapi.project.Project;
import com.intellij.util.EventDispatcher;

import java.util.EventListener;

/**
 * What the tabs of a server run configuration's editor share: the configuration as all tabs now set it (a copy of the
 * factory's template with each tab applied) and the news that the deployment settings changed.
 */
public class JavaeeRunConfigurationEditorContext {
  private final SettingsEditorGroup<CommonStrategy> myGroup;
  private final ConfigurationFactory myFactory;
  private final Project myProject;
  private final EventDispatcher<JavaeeDeploymentSettingsEditorListener> myDispatcher =
    EventDispatcher.create(JavaeeDeploymentSettingsEditorListener.class);

  public JavaeeRunConfigurationEditorContext(SettingsEditorGroup<CommonStrategy> group, ConfigurationFactory factory, Project project) {
    myGroup = group;
    myFactory = factory;
    myProject = project;
  }

  public CommonStrategy getSnapshot() throws ConfigurationException {
    CommonStrategy snapshot = (CommonStrategy)myFactory.createTemplateConfiguration(myProject);
    for (var editor : myGroup.getEditors()) {
      editor.getSecond().applyTo(snapshot);
    }
    return snapshot;
  }

  public void addDeploymentSettingsListener(JavaeeDeploymentSettingsEditorListener listener) {
    myDispatcher.addListener(listener);
  }

  public void fireDeploymentSettingsChanged() {
    CommonStrategy snapshot;
    try {
      snapshot = getSnapshot();
    }
    catch (ConfigurationException e) {
      return;
    }
    myDispatcher.getMulticaster().onDeploymentSettingsChanged(snapshot);
  }

  /** Told when the deployments set in the editor change. */
  public interface JavaeeDeploymentSettingsEditorListener extends EventListener {
    void onDeploymentSettingsChanged(CommonModel snapshot);
  }
}
