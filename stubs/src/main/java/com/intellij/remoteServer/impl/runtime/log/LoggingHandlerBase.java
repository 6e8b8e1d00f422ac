// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.log;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public class LoggingHandlerBase implements Disposable {
  private final String presentableName;

  public LoggingHandlerBase(String presentableName) {
    this.presentableName = presentableName;
  }

  public String getPresentableName() {
    return presentableName;
  }

  public JComponent getComponent() {
    // Null here; the platform's class leaves this abstract.
    return null;
  }

  @Override
  public void dispose() {
  }
}
