/*
 * Builds the list of object actions that a DDL preview shows for a schema editor's edits. The
 * constructor keeps the settings, the editor model and the object model; traverse then walks the
 * object model from the editor model's edited objects and turns each object it reaches into
 * actions through one processor made from the settings.
 */
package com.intellij.database.view;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.ui.GenericEditingResultProcessor;
import com.intellij.database.view.ui.TableDialogSettings;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The edited objects and all they hold, each with the statement the settings' code type makes for it, after the
 * drops of the children removed from an altered table.
 */
public class ModelTraverserEx extends DdlPreview.ModelTraverser {
  /**
   * The settings the action processor is made from on each traverse.
   */
  private final TableDialogSettings.Settings mySettings;
  private final EditorModelBase myEditorModel;
  private final DeModel myModel;
  private final @Nullable DbDataSource myDataSource;

  public ModelTraverserEx(@NotNull TableDialogSettings.Settings settings,
                          @NotNull EditorModelBase editorModel,
                          @NotNull DeModel model,
                          @Nullable DbDataSource dataSource) {
    mySettings = settings;
    myEditorModel = editorModel;
    myModel = model;
    myDataSource = dataSource;
  }

  @Override
  public @NotNull JBIterable<DdlPreview.ObjectAction> traverse() {
    // The edited objects are the roots, so the walk yields them and what they hold, and nothing
    // outside them.
    JBIterable<DeObject> objects = myModel.traverser().withRoots(JBIterable.from(myEditorModel.getEditedObjects())).traverse();
    // One processor serves the whole walk, and a fresh one is made on each call of traverse.
    GenericEditingResultProcessor.AppendDroppedSiblings actions = new GenericEditingResultProcessor.AppendDroppedSiblings(mySettings);
    // flatMap joins each object's actions in walk order; an object that gives no actions adds
    // nothing.
    return objects.flatMap(o -> actions.fun(o));
  }
}
