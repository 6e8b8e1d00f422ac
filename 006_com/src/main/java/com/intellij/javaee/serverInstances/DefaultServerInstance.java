package com.intellij.javaee.serverInstances;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.localRun.ExecutableObject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/** The base of a server integration's instance: its configuration and the listeners told of its state. */
public abstract class DefaultServerInstance implements J2EEServerInstance {
  private final CommonModel myCommonModel;
  private final List<J2EEServerStateListener> myListeners = new CopyOnWriteArrayList<>();

  protected DefaultServerInstance(CommonModel commonModel) {
    myCommonModel = commonModel;
  }

  @Override
  public CommonModel getCommonModel() {
    return myCommonModel;
  }

  @Override
  public AppServerIntegration getIntegration() {
    return myCommonModel.getIntegration();
  }

  @Override
  public String getName() {
    return myCommonModel.getName();
  }

  @Override
  public void addServerListener(J2EEServerStateListener listener) {
    myListeners.add(listener);
  }

  @Override
  public void removeServerListener(J2EEServerStateListener listener) {
    myListeners.remove(listener);
  }

  public void fireServerListeners(J2EEServerEvent event) {
    for (J2EEServerStateListener listener : myListeners) {
      listener.serverStateChanged(event);
    }
  }

  /** Whether the startup script ends once the server is up (so its end is not the server's); by default not. */
  public boolean isStartupScriptTerminatesAfterServerStartup(@NotNull ExecutableObject startupScript) {
    return false;
  }

  /** The files changed in the deployed output, for a server that reloads them itself. */
  public void updateChangedFiles(Set<String> changedFilesPaths) {
  }

  /** Adds the instance's own tabs to the run's window. */
  public void registerAdditionalContent(RunnerLayoutUi layoutUi) {
  }

  /** Called before the server's process starts. */
  public void prepare() throws ExecutionException {
  }
}
