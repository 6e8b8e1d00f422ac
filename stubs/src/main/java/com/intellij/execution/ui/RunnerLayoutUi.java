// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JPanel;

public interface RunnerLayoutUi {
  default JComponent getComponent() {
    return new JPanel();
  }

  class Factory {
    private static final Factory instance = new Factory();

    public static Factory getInstance(Project project) {
      return instance;
    }

    public RunnerLayoutUi create(String runnerId, String runnerTitle, String sessionName, Disposable parent) {
      return new RunnerLayoutUi() {};
    }
  }
}
