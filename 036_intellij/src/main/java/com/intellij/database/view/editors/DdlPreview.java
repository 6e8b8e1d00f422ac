package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;
import com.intellij.util.containers.JBIterable;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * The DDL of an edit shown as text; what it is made of: each object of the editor's model with what its statement
 * does to it.
 */
public class DdlPreview extends JPanel {
  private final EditorTextField myTextField;

  public DdlPreview(@NotNull Project project) {
    super(new BorderLayout());
    myTextField = new EditorTextField("", project, null);
    add(myTextField, BorderLayout.CENTER);
  }

  public @NotNull EditorTextField getTextField() {
    return myTextField;
  }

  public @NotNull String getPreviewText() {
    return myTextField.getText();
  }

  public void setPreviewText(@NotNull String text) {
    myTextField.setText(text);
  }

  /** An object with what the DDL does to it. */
  public static final class ObjectAction {
    public enum Action { CREATE, ALTER, DROP }

    public final @NotNull Action action;
    public final @NotNull DeObject object;

    public ObjectAction(@NotNull Action action, @NotNull DeObject object) {
      this.action = action;
      this.object = object;
    }
  }

  /** Walks the edited objects in the order their statements go. */
  public abstract static class ModelTraverser {
    public abstract @NotNull JBIterable<ObjectAction> traverse();
  }
}
