/*
 * Shows SQL in a text area inside a scroll pane, editable or not, with a toolbar that is built the
 * first time the panel is added to a displayable parent. Subclasses extend createActions to add
 * toolbar buttons; the default only copies the current text. getQuery returns the text as the user
 * left it, and setQuery replaces it.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.SearchPath;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBScrollPane;

import java.awt.BorderLayout;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL a dialog is about to run, shown under a toolbar of actions on it.
 */
public class SqlPreviewPanel extends JPanel {
  protected final Project myProject;
  protected final DbDataSource myDataSource;
  protected final @Nullable SearchPath mySearchPath;
  /**
   * Kept for subclasses' actions; the dialogs shown here pass a callback that closes them with the
   * cancel code.
   */
  protected final Runnable myOnClose;
  private final JTextArea myText;
  /**
   * The place string names the toolbar in the action system; the dialogs shown here pass their
   * class name.
   */
  private final String myPlace;
  private boolean myToolbarAdded;

  public SqlPreviewPanel(@NotNull Project project,
                         @NotNull DbDataSource dataSource,
                         @Nullable SearchPath searchPath,
                         @NotNull String query,
                         @NotNull String place,
                         boolean editable,
                         @NotNull Runnable onClose) {
    super(new BorderLayout());
    myProject = project;
    myDataSource = dataSource;
    mySearchPath = searchPath;
    myOnClose = onClose;
    myPlace = place;
    myText = new JTextArea(query);
    myText.setEditable(editable);
    add(new JBScrollPane(myText), BorderLayout.CENTER);
  }

  @Override
  public void addNotify() {
    super.addNotify();
    // addNotify runs each time the panel is added again, and the flag keeps it to one toolbar.
    // Because the toolbar is built here rather than in the constructor, an overriding
    // createActions runs after its subclass's fields are set.
    if (!myToolbarAdded) {
      myToolbarAdded = true;
      DefaultActionGroup group = new DefaultActionGroup();
      for (AnAction action : createActions(myDataSource)) group.add(action);
      add(ActionManager.getInstance().createActionToolbar(myPlace, group, true).getComponent(), BorderLayout.NORTH);
    }
  }

  /** The toolbar's actions: by default, copying the SQL. */
  public @NotNull List<AnAction> createActions(@NotNull DbDataSource dataSource) {
    List<AnAction> res = new ArrayList<>();
    res.add(new DumbAwareAction(DatabaseBundle.message("action.SqlPreviewPanel.copy.text"), null, AllIcons.Actions.Copy) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // Copies the text as it is when the action runs, user edits included.
        CopyPasteManager.getInstance().setContents(new StringSelection(getQuery()));
      }
    });
    return res;
  }

  public @NotNull String getQuery() {
    return myText.getText();
  }

  public void setQuery(@NotNull String query) {
    myText.setText(query);
    // The caret moves to the start, so the new text is shown from its first line.
    myText.setCaretPosition(0);
  }
}
