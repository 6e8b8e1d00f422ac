/*
 * A before-launch task that carries one GulpRunSettings. It is persisted by letting the base class
 * write its own state first and then appending the settings' child elements to the same element;
 * reading follows the same order.
 */
package com.intellij.lang.javascript.buildTools.gulp.beforeRun;

import com.intellij.execution.BeforeRunTask;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunSettings;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/** The gulp before-launch task: the gulp settings it runs, kept with the configuration it runs before. */
public class GulpBeforeRunTask extends BeforeRunTask<GulpBeforeRunTask> {
  /**
   * Holds the builder defaults (empty gulpfile path, no tasks, the project interpreter ref) until
   * the settings are set or read.
   */
  private GulpRunSettings mySettings = new GulpRunSettings.Builder().build();

  public GulpBeforeRunTask() {
    super(GulpBeforeRunTaskProvider.PROVIDER_ID);
  }

  public @NotNull GulpRunSettings getSettings() {
    return mySettings;
  }

  public void setSettings(@NotNull GulpRunSettings settings) {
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
    // Replaces the settings as a whole. Children missing from the element come back as empty
    // strings or as builder defaults.
    mySettings = GulpRunSettings.readExternal(element);
  }
}
