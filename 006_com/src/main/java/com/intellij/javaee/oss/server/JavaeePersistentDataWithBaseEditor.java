package com.intellij.javaee.oss.server;

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.ui.DocumentAdapter;
import org.jetbrains.annotations.NotNull;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import java.awt.BorderLayout;
import java.io.IOException;
import java.util.ResourceBundle;

/**
 * The settings page of a server that may keep its own files in a base folder apart from its home: the base folder is offered
 * where the home's version supports one, and checked by the integration; the work folder is the base where one is set, else the home.
 */
public abstract class JavaeePersistentDataWithBaseEditor<T extends JavaeePersistentDataWithBase> extends JavaeePersistentDataEditor<T> {
  private final JPanel myBaseRow = new JPanel(new BorderLayout(4, 0));
  private final TextFieldWithBrowseButton myBaseField = new TextFieldWithBrowseButton();
  private final JLabel myBaseErrorLabel = new JLabel();
  private boolean myUpdatingBase;
  private boolean myValidBase = true;

  protected JavaeePersistentDataWithBaseEditor(JavaeeIntegration integration) {
    super(integration);
    ResourceBundle bundle = ResourceBundle.getBundle("resources/javaee");
    JLabel baseLabel = new JLabel(bundle.getString("PersistentDataEditor.base"));
    baseLabel.setLabelFor(myBaseField.getTextField());
    myBaseRow.add(baseLabel, BorderLayout.WEST);
    myBaseRow.add(myBaseField, BorderLayout.CENTER);
    myBaseRow.add(myBaseErrorLabel, BorderLayout.SOUTH);
    myBaseRow.setVisible(false);
    getCustomPanelPlaceHolder().add(myBaseRow, BorderLayout.NORTH);
    myBaseField.addBrowseFolderListener(bundle.getString("PersistentDataEditor.base.title"), null, null,
                                        FileChooserDescriptorFactory.createSingleFolderDescriptor());
    myBaseField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        if (!myUpdatingBase) baseChanged();
      }
    });
  }

  /** Whether the server of the home's version can keep its files in a base folder. */
  protected abstract boolean isBaseDirSupported();

  /** Throws where the folder is no base folder of the server. */
  protected abstract void doValidateBaseDir(String baseDir) throws IOException;

  /** The base folder as typed. */
  public String getBase() {
    return myBaseField.getText().trim();
  }

  /** Whether the base folder (where one is set and supported) passed the integration's check. */
  public boolean isValidBaseSelected() {
    return myValidBase;
  }

  /** The folder the server's own files are in: the base folder where one is set and supported, else the home. */
  public String getWorkDir() {
    String base = getBase();
    return isValidHomeSelected() && isBaseDirSupported() && !base.isEmpty() ? base : getHome();
  }

  /** Called after the base folder changed and was checked. */
  protected void onBaseChanged() {
  }

  @Override
  protected void onHomeChanged() {
    super.onHomeChanged();
    myBaseRow.setVisible(isValidHomeSelected() && isBaseDirSupported());
    validateBase();
  }

  private void baseChanged() {
    validateBase();
    onBaseChanged();
    fireEditorStateChanged();
  }

  private void validateBase() {
    String base = getBase();
    String error = null;
    if (isValidHomeSelected() && isBaseDirSupported() && !base.isEmpty()) {
      try {
        doValidateBaseDir(base);
      }
      catch (IOException e) {
        error = e.getMessage() == null ? e.toString() : e.getMessage();
      }
    }
    myValidBase = error == null;
    myBaseErrorLabel.setText(error == null ? "" : error);
    myBaseErrorLabel.setVisible(error != null);
  }

  @Override
  protected void resetEditorFrom(@NotNull T data) {
    myUpdatingBase = true;
    try {
      myBaseField.setText(data.getBase());
    }
    finally {
      myUpdatingBase = false;
    }
    super.resetEditorFrom(data);
    validateBase();
    onBaseChanged();
  }

  @Override
  protected void applyEditorTo(@NotNull T data) {
    super.applyEditorTo(data);
    data.setBase(getBase());
  }
}
