package com.intellij.javascript.nodejs.interpreter;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The choice of a Node.js interpreter: the project's one (unless the field is the project's own setting) or one by its path. */
public class NodeJsInterpreterField extends JPanel {
  /** A reference to no interpreter: its name is empty and never resolves. */
  public static final NodeJsInterpreterRef NO_INTERPRETER_REF = NodeJsInterpreterRef.create((NodeJsInterpreter)null);
  private final Project myProject;
  private final JComboBox<NodeJsInterpreterRef> myComboBox = new JComboBox<>();
  private final List<Consumer<NodeJsInterpreter>> myChangeListeners = new ArrayList<>();

  public NodeJsInterpreterField(@NotNull Project project, boolean projectInterpreterField) {
    super(new BorderLayout());
    myProject = project;
    myComboBox.setEditable(true);
    if (!projectInterpreterField) myComboBox.addItem(NodeJsInterpreterRef.createProjectRef());
    add(myComboBox, BorderLayout.CENTER);
    myComboBox.addActionListener(e -> {
      NodeJsInterpreter interpreter = getInterpreter();
      for (Consumer<NodeJsInterpreter> listener : myChangeListeners) listener.accept(interpreter);
    });
  }

  /** With allowDownload, the versions offered for download are listed too. */
  public NodeJsInterpreterField(@NotNull Project project, boolean projectInterpreterField, boolean allowDownload) {
    this(project, projectInterpreterField);
    if (allowDownload) {
      for (NodeJsInterpreter interpreter : com.intellij.javascript.nodejs.interpreter.download.NodeJsDownloadableInterpreterType.getInstance().getInterpretersIfActive()) {
        myComboBox.addItem(NodeJsInterpreterRef.create(interpreter));
      }
    }
  }

  /** Whether the field sets the interpreter of the default project (for new projects). */
  public boolean isDefaultProjectInterpreterField() {
    return false;
  }

  /** The label of the field in a form. */
  public static @NotNull String getLabelTextForComponent() {
    return com.intellij.lang.javascript.JavaScriptBundle.message("rc.nodeInterpreter.label");
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull NodeJsInterpreterRef getInterpreterRef() {
    Object selected = myComboBox.getSelectedItem();
    if (selected instanceof NodeJsInterpreterRef) return (NodeJsInterpreterRef)selected;
    return selected == null || selected.toString().isBlank() ? NodeJsInterpreterRef.createProjectRef() : NodeJsInterpreterRef.create(selected.toString().trim());
  }

  public void setInterpreterRef(@NotNull NodeJsInterpreterRef ref) {
    myComboBox.setSelectedItem(ref);
  }

  /** The interpreter chosen; null where it names none there is. */
  public @Nullable NodeJsInterpreter getInterpreter() {
    return getInterpreterRef().resolve(myProject);
  }

  public void addChangeListener(@NotNull Consumer<NodeJsInterpreter> listener) {
    myChangeListeners.add(listener);
  }

  public void setPreferredWidthToFitText() {
    myComboBox.setPrototypeDisplayValue(getInterpreterRef());
  }
}
