package com.intellij.database.view.editors;

import com.intellij.database.Dbms;
import com.intellij.database.actions.ImportAction;
import com.intellij.database.model.DasForeignKey;
import com.intellij.openapi.actionSystem.ActionManager;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The import's table editor asks the registered PostgreSQL script generator what a new table's foreign key can be created
 * with: every rule action of its cascade rules; the import actions are registered.
 */
class DatabaseEditorCapabilitiesTest {
  @Test
  void newForeignKeyTakesEveryRuleAction() throws Exception {
    Launcher.load();
    DatabaseEditorCapabilities.ForeignKeyEditorCaps fk =
      DatabaseEditorCapabilities.createFor(Dbms.POSTGRES).getTableEditorCaps(false).getForeignKeyCaps(false);
    assertTrue(fk.getDeleteRule().isSupported());
    assertTrue(List.of(fk.getDeleteRule().values()).containsAll(List.of(DasForeignKey.RuleAction.CASCADE, DasForeignKey.RuleAction.SET_NULL)),
               List.of(fk.getDeleteRule().values()).toString());
    assertInstanceOf(ImportAction.class, ActionManager.getInstance().getAction("DatabaseView.Import"));
    assertInstanceOf(ImportAction.ImportTable.class, ActionManager.getInstance().getAction("Console.TableResult.ImportTable"));
  }
}
