// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.log;

import com.intellij.openapi.project.Project;

import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** Makes terminal views over a process's streams; the stand-in host's view is an empty panel. */
public class CloudTerminalProvider {
  private static final CloudTerminalProvider ourInstance = new CloudTerminalProvider();

  public static CloudTerminalProvider getInstance() {
    return ourInstance;
  }

  public TerminalHandlerBase createTerminal(String presentableName, Project project, InputStream terminalOutput, OutputStream terminalInput,
                                            boolean deferTerminalSessionUntilFirstShown) {
    JPanel component = new JPanel();
    return new TerminalHandlerBase(presentableName) {
      @Override
      public JComponent getComponent() {
        return component;
      }
    };
  }
}
