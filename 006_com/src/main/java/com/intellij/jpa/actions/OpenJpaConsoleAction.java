/*
 * Opens a persistence query console. update enables the action as soon as any registered
 * PersistenceConsoleProvider reports runners for the context. actionPerformed gathers the runners
 * of all providers, in provider order, and passes them under the title "Consoles" to
 * RunQueryInConsoleIntentionAction.chooseAndRunRunners.
 */
package com.intellij.jpa.actions;

import com.intellij.database.intentions.RunQueryInConsoleIntentionAction;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OpenJpaConsoleAction extends AnAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    boolean enabled = false;
    for (PersistenceConsoleProvider provider : PersistenceConsoleProvider.EP_NAME.getExtensions()) {
      // The assignment inside the condition stops at the first provider that has runners. With no
      // providers, or none with runners, enabled stays false.
      if((enabled = provider.hasRunners(e.getDataContext()))) {
        break;
      }
    }
    e.getPresentation().setEnabled(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    List<PersistenceConsoleProvider.Runner> runners = new ArrayList<PersistenceConsoleProvider.Runner>();
    for (PersistenceConsoleProvider provider : PersistenceConsoleProvider.EP_NAME.getExtensions()) {
      for (PersistenceConsoleProvider.Runner runner : provider.getRunners(e.getDataContext())) {
        runners.add(runner);
      }
    }
    RunQueryInConsoleIntentionAction.chooseAndRunRunners("Consoles", runners, null, e);
  }
}
