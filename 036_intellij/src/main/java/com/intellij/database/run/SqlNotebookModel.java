package com.intellij.database.run;

import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.sql.database.SqlNotebookManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.IntFunction;

/** A console in notebook mode: its cells are the script's statements that the condition takes, each from its start. */
public final class SqlNotebookModel {
  private SqlNotebookModel() {
  }

  /** How the editor lays cells out (folded, inlays); the dummy one lays out none. */
  public interface EditorLayoutProvider {
    EditorLayoutProvider DUMMY = new EditorLayoutProvider() {
    };
  }

  /** The cell that holds the offset: the statement whose range holds it, or none. */
  public static @Nullable SqlNotebookManager.Cell getCell(@NotNull PsiFile file,
                                                         @NotNull ScriptModel<?> model,
                                                         @NotNull EditorLayoutProvider layout,
                                                         @NotNull Condition<Object> condition,
                                                         int offset) {
    for (ScriptModel.StatementIt<?> it : model.statements()) {
      TextRange range = it.range();
      if (condition.value(it.object()) && range.getStartOffset() <= offset && offset <= range.getEndOffset()) {
        return new SqlNotebookManager.Cell(range);
      }
    }
    return null;
  }

  /** The cells of the file's script, by offset. */
  public static @NotNull IntFunction<SqlNotebookManager.Cell> getCellAccessor(@NotNull PsiFile file,
                                                                             @NotNull ScriptModel<?> model,
                                                                             @NotNull Condition<Object> condition) {
    return offset -> getCell(file, model, EditorLayoutProvider.DUMMY, condition, offset);
  }
}
