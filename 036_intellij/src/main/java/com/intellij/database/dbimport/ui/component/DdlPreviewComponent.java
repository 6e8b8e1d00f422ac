/*
 * Shows the CREATE script for the target table, refreshed whenever the upstream table editor
 * component reports a changed DeTable. notifyChanged applies the table through SchemaApplyHelper,
 * then scripts the resulting element in the CREATE_COMPLETE category. It writes nothing into the
 * import and keeps no listeners, so it is an end point of the dialog's change graph.
 */
package com.intellij.database.dbimport.ui.component;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.schemaEditor.SchemaApplyHelper;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.database.view.editors.DdlPreview;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The import dialog's preview of the DDL that makes the target table, for the imports that make one.
 */
public class DdlPreviewComponent implements ImportComponent<DeTable, Object> {
  private final ImportAction.ImportEditorContext myContext;
  private final DdlPreview myPreview;

  public DdlPreviewComponent(@NotNull ImportAction.ImportEditorContext context) {
    myContext = context;
    myPreview = new DdlPreview(context.getProject());
  }

  public @NotNull DdlPreview getDdlPreview() {
    return myPreview;
  }

  @Override
  public @NotNull CompletionStage<Object> notifyChanged(@Nullable DeTable table) {
    // The text is emptied for a null table and for EXISTING_TABLE, whose isTableCreated is false.
    // The import type is read from the context's builder at the time of each call.
    myPreview.setPreviewText(table == null || !myContext.getBuilder().getImportType().isTableCreated() ? "" : createTableDdl(table));
    // Completes at once with null: the component has no output for others to consume.
    return CompletableFuture.completedFuture(null);
  }

  private @NotNull String createTableDdl(@NotNull DeTable table) {
    SchemaApplyHelper helper = new SchemaApplyHelper(myContext, table.model);
    BasicModElement element = helper.apply(table);
    // When applying the table yields no element, the preview is left empty rather than scripted.
    if (element == null) return "";
    ScriptingSingleModelTaskBuilder builder = new ScriptingSingleModelTaskBuilder(helper.getTargetModel(), ScriptCategory.CREATE_COMPLETE);
    // The script covers exactly the one applied element.
    builder.getElements().add(element);
    return ScriptGenerators.INSTANCE.makeScript(myContext.getProject(), builder.build()).getScriptText();
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPreview;
  }

  /**
   * Adds nothing to the import being built.
   */
  @Override
  public void build(@NotNull ImportInfo.Builder builder) {
  }

  @Override
  public boolean isVisible(@NotNull ImportInfo.Builder builder) {
    // Hidden for imports into an existing table, matching the empty text in notifyChanged.
    return builder.getImportType().isTableCreated();
  }

  @Override
  public void addListener(@NotNull GraphObservable.ObserverListener<?> listener) {
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    // The only declared upstream is TableEditorComponent, the producer of the DeTable that
    // notifyChanged takes.
    return observer instanceof TableEditorComponent;
  }
}
