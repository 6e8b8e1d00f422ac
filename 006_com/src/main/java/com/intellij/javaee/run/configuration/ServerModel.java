package com.intellij.javaee.run.configuration;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.execution.OutputProcessor;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.task.ProjectTask;
import com.intellij.task.impl.ProjectTaskList;

import java.util.Collections;
import java.util.List;

import org.jdom.Element;

/**
 * A server integration's part of a run configuration: its own settings (saved under the configuration's server
 * settings), its editor, the server instance it starts or connects to and what it checks before the run.
 */
public interface ServerModel extends Cloneable {
  void setCommonModel(CommonModel commonModel);

  SettingsEditor<? extends CommonModel> getEditor();

  J2EEServerInstance createServerInstance() throws ExecutionException;

  String getDefaultUrlForBrowser();

  int getDefaultPort();

  int getLocalPort();

  void checkConfiguration() throws RuntimeConfigurationException;

  OutputProcessor createOutputProcessor(ProcessHandler processHandler, J2EEServerInstance serverInstance);

  /** The host and port pairs that must be free before a local start. */
  List<Pair<String, Integer>> getAddressesToCheck();

  Object clone() throws CloneNotSupportedException;

  /** Path macros (name, path) that the saved settings use for the server's paths; none by default. */
  default List<Pair<String, String>> getExternalizationMacros() {
    return Collections.emptyList();
  }

  default boolean isApplicationServerNeeded() {
    return true;
  }

  default ProjectTask getCompileTask(Project project, ProjectTaskList baseTask) {
    return baseTask;
  }

  /** The settings kept apart from the shared configuration file (readPersistent's counterpart). */
  default void writePersistent(Element element) {
  }

  default void readPersistent(Element element) {
  }

  default void setTemplate(boolean isTemplate) {
  }

  default void onNewConfigurationCreated() {
  }

  default void onConfigurationCopied() {
  }

  default boolean needsToBeMigrated() {
    return false;
  }
}
