/*
 * Tests that the Go.NewProject action opens a new-project dialog whose root step lists one entry
 * for each registered project generator, named as that generator names itself and in registration
 * order.
 */
package com.selradex;

import com.selradex.wizard.GoProjectGenerator;
import com.intellij.ide.util.projectWizard.AbstractNewProjectDialog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;

import host.Launcher;
import host.Registry;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SelraDexNewProjectActionTest {
  /** The registered action opens the new-project dialog, whose root step lists the registered Go project generators. */
  @Test
  void opensTheDialogWithTheGoGenerators() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    AnAction action = (AnAction)Registry.action("Go.NewProject");

    action.actionPerformed(AnActionEvent.createFromDataContext("", null, new DataContext() {}));

    List<Object> dialogs = Registry.extensions("dialogs");
    // The dialog the action opened is read as the last entry of the dialogs extension list.
    AbstractNewProjectDialog dialog = (AbstractNewProjectDialog)dialogs.get(dialogs.size() - 1);
    List<String> entries = Arrays.stream(dialog.getRootStep().getChildren(null)).map(a -> a.getTemplatePresentation().getText()).toList();
    List<String> generators = Registry.<Object>extensions("com.intellij.directoryProjectGenerator").stream()
      .map(g -> ((GoProjectGenerator<?>)g).getName()).toList();
    // Comparing whole lists checks both names and order; the size check below makes sure at least
    // two generators were registered, so a match of near-empty lists does not pass.
    assertEquals(generators, entries);
    assertTrue(entries.size() >= 2, entries.toString());
  }
}
