package com.intellij.database.view.ui;

import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.view.editors.DatabaseEditorBaseEx;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

/**
 * The dialog an editing result processor works for: it hands over the edited model, its editor and
 * the renames, and hears back how the run ended.
 */
public interface ResultProcessorProvider {
  @NotNull DatabaseEditorContext getContext();

  @NotNull DeModel getModel();

  @NotNull DatabaseEditorBaseEx getEditor();

  Project getProject();

  /** The elements to rename, each with its new name. */
  @NotNull JBIterable<Pair<PsiElement, String>> collectRenames();

  /** Whether the usages of renamed elements are shown before they change. */
  boolean isPreviewUsages();

  /** The statements the dialog shows for the change. */
  @NotNull String statement();

  /** The processor's settings changed. */
  void settingsChanged();

  /** The change was made; {@code isAdded} is false when it was cancelled on the way. */
  void success(boolean isAdded);

  void error(@NotNull String message);
}
