/*
 * Puts a TableWithCardEditor into the base editor's placeholder. On save, the subclass builds the
 * container config from the table's current rows.
 */
package com.intellij.docker.view;

import com.intellij.docker.agent.settings.DockerAgentContainerConfig;
import com.intellij.docker.settings.TableWithCardEditor;

import java.awt.BorderLayout;
import java.util.List;

/**
 * A runtime editor whose settings are the rows of a table.
 */
public abstract class DockerTableRuntimeEditor<T> extends DockerRuntimeEditorBase {
  private final TableWithCardEditor<T, ?> myEditor;

  protected DockerTableRuntimeEditor(String name, TableWithCardEditor<T, ?> editor, ConfigApplier onSave) {
    super(name, onSave);
    myEditor = editor;
    // The table's component goes into the center of the placeholder.
    getEditorPlaceholder().add(editor.getComponent(), BorderLayout.CENTER);
  }

  protected TableWithCardEditor<T, ?> getEditor() {
    return myEditor;
  }

  @Override
  protected DockerAgentContainerConfig createConfig() {
    // getItems returns a new list, so the subclass gets a snapshot of the rows that later table
    // edits don't change.
    return createConfig(myEditor.getItems());
  }

  protected abstract DockerAgentContainerConfig createConfig(List<T> items);
}
