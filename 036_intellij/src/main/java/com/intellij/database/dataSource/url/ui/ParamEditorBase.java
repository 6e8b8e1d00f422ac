/*
 * Builds the editor of one URL parameter from its editing component: with actions, the component
 * and one button per action share a panel, and each button runs its action with a data context
 * whose only answer is this editor under EDITOR. Subclasses call fireChanged when their text
 * changes, which runs the listener set by setChangeListener. The two nested actions find the
 * editor through EDITOR, open a file dialog for the project from its interchange, and write the
 * chosen path with setText.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.FocusListener;

/**
 * An editor of one URL parameter: its editing component, with a button for each of its actions beside it (the actions
 * find the editor under {@link #EDITOR}); a change is told to the change listener.
 */
public abstract class ParamEditorBase<T extends JComponent> implements TypesRegistry.ParamEditor {
  /**
   * The only key the buttons' data context answers; the actions read the editor through
   * e.getData(EDITOR).
   */
  public static final DataKey<ParamEditorBase<?>> EDITOR = DataKey.create("ParamEditorBase.EDITOR");

  private final T myEditorComponent;
  private final DataInterchange myInterchange;
  private final FieldSize myFieldSize;
  private final @Nullable String myCaption;
  /**
   * What getComponent returns: the editing component alone, or the panel holding it and the
   * buttons.
   */
  private final JComponent myComponent;
  /**
   * Null until setChangeListener is called; fireChanged does nothing before then.
   */
  private Runnable myChangeListener;

  protected ParamEditorBase(@NotNull T editorComponent, @NotNull DataInterchange interchange, @NotNull FieldSize fieldSize,
                            @Nullable String caption, AnAction @Nullable ... actions) {
    myEditorComponent = editorComponent;
    myInterchange = interchange;
    myFieldSize = fieldSize;
    myCaption = caption;
    // Null or empty varargs both mean no buttons, so the editing component is shown alone.
    if (actions == null || actions.length == 0) {
      myComponent = editorComponent;
    }
    else {
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(editorComponent, BorderLayout.CENTER);
      // Left-aligned with zero gaps, so the buttons sit side by side in the order given, east of
      // the field.
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      for (AnAction action : actions) {
        // The caption is the action's template text, such as "..." or "+" for the two actions
        // below.
        JButton button = new JButton(action.getTemplatePresentation().getText());
        // Any data id other than EDITOR gives null, so an action run from here can read nothing
        // but this editor.
        button.addActionListener(e -> action.actionPerformed(AnActionEvent.createFromDataContext("ParamEditor", null, new DataContext() {
          @Override
          public Object getData(@NotNull String dataId) {
            return EDITOR.is(dataId) ? ParamEditorBase.this : null;
          }
        })));
        buttons.add(button);
      }
      panel.add(buttons, BorderLayout.EAST);
      myComponent = panel;
    }
  }

  public @NotNull T getEditorComponent() {
    return myEditorComponent;
  }

  public @NotNull DataInterchange getInterchange() {
    return myInterchange;
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myComponent;
  }

  @Override
  public @Nullable String getCaption() {
    return myCaption;
  }

  @Override
  public FieldSize getFieldSize() {
    return myFieldSize;
  }

  @Override
  public void setChangeListener(@NotNull Runnable listener) {
    myChangeListener = listener;
  }

  /** Tells the change listener that the text changed. */
  protected void fireChanged() {
    if (myChangeListener != null) myChangeListener.run();
  }

  @Override
  public void addFocusListener(@NotNull FocusListener listener) {
    // Goes to the editing component, not to the panel around it, so focus on a button is not
    // reported.
    myEditorComponent.addFocusListener(listener);
  }

  /**
   * Releases nothing at this level.
   */
  @Override
  public void dispose() {
  }

  /** Chooses a file or folder and puts its path into the editor. */
  public static class FMChooseAction extends AnAction {
    private final FileChooserDescriptor myDescriptor;

    public FMChooseAction(@NotNull FileChooserDescriptor descriptor) {
      super("...");
      myDescriptor = descriptor;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      ParamEditorBase<?> editor = e.getData(EDITOR);
      // Outside a context that supplies EDITOR the action does nothing.
      if (editor == null) return;
      // No file is preselected; a null result leaves the text unchanged.
      VirtualFile file = FileChooser.chooseFile(myDescriptor, editor.getInterchange().getProject(), null);
      if (file != null) setFile(editor, file);
    }

    /**
     * Writes the file's path; a subclass can override this to put other text in the editor.
     */
    protected void setFile(@NotNull ParamEditorBase editor, @NotNull VirtualFile file) {
      editor.setText(file.getPath());
    }
  }

  /** Asks for a new file's place and name and puts its path into the editor. */
  public static class FMSaveAction extends AnAction {
    private final FileSaverDescriptor myDescriptor;

    public FMSaveAction(@NotNull FileSaverDescriptor descriptor) {
      super("+");
      myDescriptor = descriptor;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      ParamEditorBase<?> editor = e.getData(EDITOR);
      if (editor == null) return;
      // The save dialog opens with no starting folder and no suggested name.
      VirtualFileWrapper wrapper = FileChooserFactory.getInstance()
        .createSaveFileDialog(myDescriptor, editor.getInterchange().getProject()).save(null, null);
      // A null wrapper leaves the text unchanged; otherwise the path of the file named in the
      // dialog replaces it.
      if (wrapper != null) editor.setText(wrapper.getFile().getPath());
    }
  }
}
