// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class DaemonCodeAnalyzer {
  private static final DaemonCodeAnalyzer instance = new DaemonCodeAnalyzer();

  public static DaemonCodeAnalyzer getInstance(Project project) {
    return instance;
  }

  /**
   * Does nothing in this stub; the platform reruns highlighting of open files.
   */
  public void restart() {
  }

  public void restart(PsiFile file) {
  }

  public static final com.intellij.util.messages.Topic<DaemonListener> DAEMON_EVENT_TOPIC = new com.intellij.util.messages.Topic<>(DaemonListener.class);

  public interface DaemonListener {
    default void daemonStarting(java.util.Collection<? extends com.intellij.openapi.fileEditor.FileEditor> fileEditors) {
    }

    default void daemonFinished(java.util.Collection<? extends com.intellij.openapi.fileEditor.FileEditor> fileEditors) {
    }
  }
}
