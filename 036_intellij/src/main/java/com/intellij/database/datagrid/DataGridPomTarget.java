package com.intellij.database.datagrid;

import com.intellij.pom.PomTarget;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/** A grid, or a cell of it, as the target of a code-model element (what the grid's selection stands for in actions). */
public class DataGridPomTarget implements PomTarget {
  public final @NotNull DataGrid dataGrid;

  public DataGridPomTarget(@NotNull DataGrid dataGrid) {
    this.dataGrid = dataGrid;
  }

  /** The grid's selected cell. */
  public static final class Cell extends DataGridPomTarget {
    public Cell(@NotNull DataGrid dataGrid) {
      super(dataGrid);
    }
  }

  private static @Nullable DataGridPomTarget target(@Nullable PsiElement element) {
    return element instanceof PomTargetPsiElement psi && psi.getTarget() instanceof DataGridPomTarget target ? target : null;
  }

  public static @Nullable DataGrid unwrapDataGrid(@Nullable PsiElement element) {
    DataGridPomTarget target = target(element);
    return target == null ? null : target.dataGrid;
  }

  public static @Nullable Cell unwrapCell(@Nullable PsiElement element) {
    return target(element) instanceof Cell cell ? cell : null;
  }

  /** The code-model elements the grid shows: its table, where the table is one. */
  public static @Nullable List<PsiElement> unwrapElements(@Nullable PsiElement element) {
    DataGrid grid = unwrapDataGrid(element);
    if (grid == null) return null;
    return DataGridUtil.getDatabaseTable(grid) instanceof PsiElement table ? List.of(table) : Collections.emptyList();
  }
}
