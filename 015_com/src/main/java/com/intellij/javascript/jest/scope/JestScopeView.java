/*
 * Builds the editor panel of one scope kind and moves its values to and from run settings. The
 * file row appears for every kind but ALL, and the names row only for SUITE and TEST. resetFrom
 * fills both fields from settings, and applyTo writes back only the fields the kind shows, so one
 * view can be reset and applied again.
 */
package com.intellij.javascript.jest.scope;

import com.intellij.javascript.jest.JestRunSettings;
import com.intellij.javascript.testFramework.util.EscapeUtils;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.webcore.ui.PathShortener;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * The fields of a scope kind in the Jest run configuration editor: the test file (but for all tests), and the names of the
 * suite or test, from the outer suite in, written separated by dots (a dot in a name escaped by a backslash).
 */
public class JestScopeView {
  private final JestScopeKind myKind;
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private final TextFieldWithBrowseButton myTestFileField = new TextFieldWithBrowseButton();
  private final JBTextField myTestNamesField = new JBTextField();

  public JestScopeView(@NotNull Project project, @NotNull JestScopeKind kind) {
    myKind = kind;
    // ALL covers every test, so it has no file field.
    if (kind != JestScopeKind.ALL) {
      SwingHelper.installFileCompletionAndBrowseDialog(project, myTestFileField, JavaScriptBundle.message("jest.rc.scope.test.file.label"),
                                                       FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor());
      PathShortener.enablePathShortening(myTestFileField.getTextField(), null);
      addRow(0, JavaScriptBundle.message("jest.rc.scope.test.file.label"), myTestFileField);
    }
    if (hasNames()) {
      myTestNamesField.getEmptyText().setText(JavaScriptBundle.message("jest.rc.scope.names.emptyText"));
      addRow(1, JavaScriptBundle.message("jest.rc.scope.names.label"), myTestNamesField);
    }
  }

  /**
   * Only suites and single tests are picked out by name.
   */
  private boolean hasNames() {
    return myKind == JestScopeKind.SUITE || myKind == JestScopeKind.TEST;
  }

  private void addRow(int row, @NotNull String label, @NotNull JComponent field) {
    // Labels sit in column 0 at their natural size, while fields in column 1 take all the extra
    // width.
    myPanel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                          JBUI.insets(4, 0, 0, 10), 0, 0));
    myPanel.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                              JBUI.insets(4, 0, 0, 0), 0, 0));
  }

  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  public void resetFrom(@NotNull JestRunSettings settings) {
    myTestFileField.setText(settings.getTestFileSystemDependentPath());
    // Backslashes are doubled before dots are escaped; in the other order the backslash added
    // before each dot would be doubled too. The names ["a.b", "c"] become "a\.b.c".
    myTestNamesField.setText(StringUtil.join(settings.getTestNames(), name -> name.replace("\\", "\\\\").replace(".", "\\."), "."));
  }

  public void applyTo(@NotNull JestRunSettings.Builder builder) {
    if (myKind != JestScopeKind.ALL) {
      // The field may show a shortened path, but the absolute path is what gets stored.
      builder.setTestFilePath(PathShortener.getAbsolutePath(myTestFileField.getTextField()));
    }
    // An empty names field leaves the builder's names as they were instead of setting an empty
    // list.
    if (hasNames() && !myTestNamesField.getText().isEmpty()) {
      builder.setTestNames(EscapeUtils.split(myTestNamesField.getText(), '.'));
    }
  }
}
