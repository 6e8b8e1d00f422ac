// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextComponentAccessor;

import java.awt.Component;
import java.awt.event.ActionListener;

/** A run target whose paths can be chosen in a browser of its own. */
public interface BrowsableTargetEnvironmentConfiguration {
  /** What a browse button runs: it lets the user choose a path on the target and puts it in the component. */
  default <T extends Component> ActionListener createBrowser(Project project, String title, TextComponentAccessor<T> textComponentAccessor,
                                                             T component) {
    return null;
  }
}
