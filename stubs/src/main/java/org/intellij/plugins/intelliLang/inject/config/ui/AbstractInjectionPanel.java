// Stand-in for the host platform: only what the parts call.
package org.intellij.plugins.intelliLang.inject.config.ui;

import com.intellij.openapi.project.Project;

import org.intellij.plugins.intelliLang.inject.config.BaseInjection;

/** A page that edits an injection; {@link #reset()} fills it from the injection, {@link #apply()} writes it back. */
public abstract class AbstractInjectionPanel<T extends BaseInjection> {
  protected final T myOrigInjection;
  protected final Project myProject;

  protected AbstractInjectionPanel(T injection, Project project) {
    myOrigInjection = injection;
    myProject = project;
  }

  public void reset() {
  }

  /** Writes what the page shows back into the injection; the dialog calls it on OK. */
  public void apply() {
  }

  /** What the dialog shows of the page. */
  public javax.swing.JComponent getComponent() {
    return null;
  }
}
