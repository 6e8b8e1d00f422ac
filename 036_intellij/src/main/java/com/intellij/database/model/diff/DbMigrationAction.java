/*
 * Builds a migration script from the open directory diff. The direction picks which side is the
 * starting model and which is the target. Each row that is not equal becomes one element delta of
 * the alter task, and a script dialog bound to the starting side's data source shows the text
 * generated from the built task. Nothing opens when there is no project or diff model, or when
 * every row is equal.
 */
package com.intellij.database.model.diff;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder;
import com.intellij.database.script.generator.ScriptingTask;
import com.intellij.database.view.ui.DatabaseScriptDialog;
import com.intellij.ide.diff.DiffElement;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diff.impl.dir.DirDiffPanel;
import com.intellij.openapi.diff.impl.dir.DirDiffTableModel;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/**
 * The schema diff's migration script: the alter script that makes one side's objects those of the other (forward: the
 * first side into the second), shown for the side it alters and run there on OK.
 */
public class DbMigrationAction extends DumbAwareAction {
  public enum Direction {FORWARD, BACKWARD}

  private final Direction myDirection;

  public DbMigrationAction(@NotNull Direction direction) {
    // The label key follows the direction, so the forward and backward instances show different
    // texts.
    super(DatabaseBundle.message(direction == Direction.FORWARD ? "action.migrate.forward.text" : "action.migrate.backward.text"));
    myDirection = direction;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    DirDiffTableModel model = DirDiffPanel.DIR_DIFF_MODEL.getData(e.getDataContext());
    if (project == null || model == null) return;
    boolean forward = myDirection == Direction.FORWARD;
    // The casts expect both diff sides to be schema-diff elements; any other element type throws
    // ClassCastException.
    DbDiffElement from = (DbDiffElement)(forward ? model.getSource() : model.getTarget());
    DbDiffElement to = (DbDiffElement)(forward ? model.getTarget() : model.getSource());
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getRoot().getModel(), to.getRoot().getModel());
    task.setOptions(from.getRoot().createOptions());
    try {
      for (DirDiffTableModel.Row row : model.getElements()) {
        if (row.type() == DirDiffTableModel.DiffType.EQUAL) continue;
        // Each delta pairs the starting side's value with the target side's. A row present on only
        // one side gives null for the other, since value passes a null element through as null.
        task.getCorrespondence().add(ElementDelta.create(value(forward ? row.source() : row.target()), value(forward ? row.target() : row.source())));
      }
    }
    catch (IOException ex) {
      // Rethrown unchecked because actionPerformed cannot declare IOException.
      throw new java.io.UncheckedIOException(ex);
    }
    // Only unequal rows were added, so an empty correspondence means the two sides match and no
    // dialog is shown.
    if (task.getCorrespondence().isEmpty()) return;
    new DatabaseScriptDialog(project, from.getRoot().getDataSource(), null, getTemplatePresentation().getText()) {
      @Override
      protected void init() {
        super.init();
        // The script text is generated after the dialog's own setup, from the task that getTask
        // builds.
        updateText(ScriptGenerators.INSTANCE.makeScript(project, getTask()));
      }

      @Override
      protected ScriptingTask getTask() {
        // Each call runs build again on the one builder that the loop above filled.
        return task.build();
      }
    }.initAndShow();
  }

  private static BasicElement value(DiffElement<?> element) {
    return element == null ? null : ((DbDiffElement)element).getValue();
  }
}
