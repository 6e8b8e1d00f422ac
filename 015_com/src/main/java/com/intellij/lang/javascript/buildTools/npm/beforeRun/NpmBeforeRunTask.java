/*
 * A before-launch task that runs npm settings. It stores them inside the task's own element, after
 * what the base task writes.
 */
package com.intellij.lang.javascript.buildTools.npm.beforeRun;

import com.intellij.execution.BeforeRunTask;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunSettings;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/** The npm before-launch task: the npm settings it runs, kept with the configuration it runs before. */
public class NpmBeforeRunTask extends BeforeRunTask<NpmBeforeRunTask> {
  /**
   * Until set or read, the settings are the builder defaults: a script run with no package.json
   * path.
   */
  private NpmRunSettings mySettings = NpmRunSettings.builder().build();

  public NpmBeforeRunTask() {
    super(NpmBeforeRunTaskProvider.PROVIDER_ID);
  }

  public @NotNull NpmRunSettings getSettings() {
    return mySettings;
  }

  public void setSettings(@NotNull NpmRunSettings settings) {
    mySettings = settings;
  }

  @Override
  public void writeExternal(Element element) {
    super.writeExternal(element);
    mySettings.writeExternal(element);
  }

  @Override
  public void readExternal(Element element) {
    super.readExternal(element);
    // Reading replaces the settings as a whole with those rebuilt from the element.
    mySettings = NpmRunSettings.readExternal(element);
  }
}
