package com.intellij.javaee.oss.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.ui.DocumentAdapter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

/**
 * The base of a server integration's settings page for a set-up server: the server's home folder, the version the integration
 * reads from it (none where the folder holds no server of its kind, with the reason shown), a place for the integration's own
 * settings, and a warning with a fix that the integration may offer.
 */
public abstract class JavaeePersistentDataEditor<T extends JavaeePersistentData> extends ApplicationServerPersistentDataEditor<T> {
  private final JavaeeIntegration myIntegration;
  private final JPanel myMainPanel = new JPanel();
  private final TextFieldWithBrowseButton myHomeField = new TextFieldWithBrowseButton();
  private final JLabel myVersionLabel = new JLabel();
  private final JLabel myErrorLabel = new JLabel();
  private final JPanel myFixPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
  private final JLabel myFixLabel = new JLabel();
  private final JButton myFixButton = new JButton("Fix");
  private final JPanel myCustomPanelPlaceHolder = new JPanel(new BorderLayout());
  private boolean myUpdating;
  private String myVersion;
  private boolean myValidHome;
  private Runnable myQuickFix;

  protected JavaeePersistentDataEditor(JavaeeIntegration integration) {
    myIntegration = integration;
    ResourceBundle bundle = ResourceBundle.getBundle("resources/javaee");
    myMainPanel.setLayout(new BoxLayout(myMainPanel, BoxLayout.Y_AXIS));
    JPanel homeRow = new JPanel(new BorderLayout(4, 0));
    JLabel homeLabel = new JLabel(bundle.getString("PersistentDataEditor.home"));
    homeLabel.setLabelFor(myHomeField.getTextField());
    homeRow.add(homeLabel, BorderLayout.WEST);
    homeRow.add(myHomeField, BorderLayout.CENTER);
    myMainPanel.add(homeRow);
    myMainPanel.add(myVersionLabel);
    myMainPanel.add(myErrorLabel);
    myFixPanel.add(myFixLabel);
    myFixPanel.add(myFixButton);
    myFixPanel.setVisible(false);
    myMainPanel.add(myFixPanel);
    myMainPanel.add(myCustomPanelPlaceHolder);
    myHomeField.addBrowseFolderListener(bundle.getString("PersistentDataEditor.home.title"), null, null,
                                        FileChooserDescriptorFactory.createSingleFolderDescriptor());
    myFixButton.addActionListener(e -> {
      Runnable fix = myQuickFix;
      if (fix != null) fix.run();
    });
    myHomeField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        if (!myUpdating) homeChanged();
      }
    });
  }

  protected JavaeeIntegration getIntegration() {
    return myIntegration;
  }

  /** The home folder as typed. */
  public String getHome() {
    return myHomeField.getText().trim();
  }

  /** Puts the path in the home field and reads the server there. */
  public void setHomePath(String path) {
    myUpdating = true;
    try {
      myHomeField.setText(path);
    }
    finally {
      myUpdating = false;
    }
    homeChanged();
  }

  /** The version of the server in the home folder, or null where the integration finds none there. */
  @Nullable
  public String getVersion() {
    return myVersion;
  }

  /** Whether the home folder holds a server of the integration's kind, with a version. */
  public boolean isValidHomeSelected() {
    return myValidHome;
  }

  /** Where the integration puts its own settings. */
  protected JPanel getCustomPanelPlaceHolder() {
    return myCustomPanelPlaceHolder;
  }

  /** Shows the problem with its fix (the exception's quick fix), until the home changes. */
  protected void showQuickFix(ConfigurationException problem) {
    myQuickFix = problem.getQuickFix();
    myFixLabel.setText(problem.getMessage());
    myFixButton.setVisible(myQuickFix != null);
    myFixPanel.setVisible(true);
  }

  /** The shown problem's fix, or null. */
  @Nullable
  protected Runnable getQuickFix() {
    return myQuickFix;
  }

  /** Called after the home folder changed and the server there was read. */
  protected void onHomeChanged() {
  }

  private void homeChanged() {
    myQuickFix = null;
    myFixPanel.setVisible(false);
    myVersion = null;
    myValidHome = false;
    String error = null;
    String home = getHome();
    if (!home.isEmpty()) {
      ApplicationServerPersistentData empty = myIntegration.getApplicationServerHelper().createPersistentDataEmptyInstance();
      JavaeePersistentData probe = empty instanceof JavaeePersistentData ? (JavaeePersistentData)empty : new JavaeePersistentData();
      probe.setHome(home);
      try {
        String version = myIntegration.getServerVersion(probe);
        myVersion = version;
        myIntegration.checkValidServerHome(home, version);
        myValidHome = true;
      }
      catch (Exception e) {
        error = e.getMessage() == null ? e.toString() : e.getMessage();
      }
    }
    myVersionLabel.setText(myVersion == null ? "" : ResourceBundle.getBundle("resources/javaee").getString("PersistentDataEditor.version") + " " + myVersion);
    myErrorLabel.setText(error == null ? "" : error);
    myErrorLabel.setVisible(error != null);
    onHomeChanged();
    fireEditorStateChanged();
  }

  @Override
  protected void resetEditorFrom(@NotNull T data) {
    setHomePath(data.getHome());
  }

  @Override
  protected void applyEditorTo(@NotNull T data) {
    data.setHome(getHome());
    data.setVersion(myVersion == null ? "" : myVersion);
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return myMainPanel;
  }
}
