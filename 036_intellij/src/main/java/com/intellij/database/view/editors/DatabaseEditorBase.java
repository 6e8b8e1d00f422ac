package com.intellij.database.view.editors;

import com.intellij.database.view.models.EditorModelBase;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.ui.EditorTextField;

import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An editor of a schema editor's model: its fields show the model, and what the user changes goes to the model.
 * While the fields are filled from the model, {@link #myUpdating} is set, so their listeners write nothing back.
 */
public abstract class DatabaseEditorBase implements Disposable {
  protected final DatabaseEditorState myState;
  protected boolean myUpdating;

  protected DatabaseEditorBase(@NotNull DatabaseEditorState state) {
    myState = state;
  }

  public @NotNull DatabaseEditorState getState() {
    return myState;
  }

  public @NotNull DatabaseEditorContext getContext() {
    return myState.getContext();
  }

  public Project getProject() {
    return getContext().getProject();
  }

  public abstract @NotNull EditorModelBase getModel();

  public abstract @NotNull JComponent getComponent();

  public abstract @NotNull JComponent getPreferredFocusedComponent();

  /** Fills the fields from the model. */
  protected abstract void updateFromModelImpl();

  public void updateFromModel() {
    boolean updating = myUpdating;
    myUpdating = true;
    try {
      updateFromModelImpl();
    }
    finally {
      myUpdating = updating;
    }
  }

  /** The model changed: the fields show it, unless they are being filled already. */
  public void fromModelToUi() {
    if (!myUpdating) updateFromModel();
  }

  /** What is wrong with the edited values, or null. */
  public @Nullable ValidationInfo validate() {
    return null;
  }

  protected static void setValue(@NotNull JCheckBox box, boolean value) {
    if (box.isSelected() != value) box.setSelected(value);
  }

  protected static void setValue(@NotNull EditorTextField field, @Nullable String value) {
    String text = value == null ? "" : value;
    if (!Objects.equals(field.getText(), text)) field.setText(text);
  }

  @Override
  public void dispose() {
  }
}
