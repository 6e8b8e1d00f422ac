package com.intellij.javaee.oss.server;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.PredefinedLogFilesListener;
import com.intellij.javaee.run.configuration.PredefinedLogFilesProviderEditor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base of a server integration's run configuration page: it edits the configuration's server model (of the integration's
 * kind) and tells the run configuration editor when the server's log files change with the settings.
 */
public abstract class JavaeeRunSettingsEditor<T extends JavaeeServerModel> extends SettingsEditor<CommonModel>
  implements PredefinedLogFilesProviderEditor {
  private final JavaeeIntegration myIntegration;
  private final List<PredefinedLogFilesListener> myLogFilesListeners = new CopyOnWriteArrayList<>();
  private CommonModel myCommonModel;

  protected JavaeeRunSettingsEditor(JavaeeIntegration integration) {
    myIntegration = integration;
  }

  public JavaeeIntegration getIntegration() {
    return myIntegration;
  }

  @NotNull
  protected abstract JComponent getEditor();

  protected abstract void resetEditorFrom(T model);

  protected abstract void applyEditorTo(T model) throws ConfigurationException;

  @Override
  @SuppressWarnings("unchecked")
  protected void resetEditorFrom(CommonModel configuration) {
    myCommonModel = configuration;
    resetEditorFrom((T)configuration.getServerModel());
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void applyEditorTo(CommonModel configuration) throws ConfigurationException {
    myCommonModel = configuration;
    applyEditorTo((T)configuration.getServerModel());
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return getEditor();
  }

  /** The port number in the field; else the message as a configuration error. */
  protected static int getPort(javax.swing.JTextField field, String message) throws ConfigurationException {
    try {
      int port = Integer.parseInt(field.getText().trim());
      if (port > 0 && port <= 65535) return port;
    }
    catch (NumberFormatException ignored) {
    }
    throw new ConfigurationException(message);
  }

  @Override
  public void addListener(PredefinedLogFilesListener listener) {
    myLogFilesListeners.add(listener);
  }

  /** Tells the listeners that the configuration's log files may have changed with the settings. */
  protected void fireLogFilesChanged() {
    if (myCommonModel == null) return;
    for (PredefinedLogFilesListener listener : myLogFilesListeners) {
      listener.predefinedLogFilesChanged(myCommonModel);
    }
  }
}
