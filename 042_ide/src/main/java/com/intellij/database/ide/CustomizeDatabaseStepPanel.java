/*
 * Builds a first-run wizard step where the user picks a default SQL dialect from a grid of
 * radio-button panels and may name a directory to attach, then stores both choices when the step
 * is confirmed. The constructor first lets setupUI create the nested panels and labels, then fills
 * the dialect grid and the directory field into them. Later, beforeOkAction reads back the shared
 * button group and text field. Choices are saved as application properties under the two keys
 * declared on the class, and only when they carry a value: the generic dialect and an empty or
 * rejected path are not stored.
 */
package com.intellij.database.ide;

import com.intellij.CommonBundle;
import com.intellij.database.Dbms;
import com.intellij.database.util.SqlDialects;
import com.intellij.ide.customize.AbstractCustomizeWizardStep;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.idea.ActionsBundle;
import com.intellij.lang.Language;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomizeDatabaseStepPanel extends AbstractCustomizeWizardStep {
  /**
   * Property key for the ID of the chosen dialect; beforeOkAction writes it only for a non-generic
   * choice.
   */
  @NonNls static final String DBE_DEFAULT_DIALECT = "DBE.Default.Dialect";
  /**
   * Property key for the system-independent path of the directory entered in this step.
   */
  @NonNls static final String DBE_FIRST_DIRECTORY = "DBE.First.Directory";

  private JPanel myDialectPanel;
  private JPanel myRoot;
  private JBLabel myDialectFooter;
  private JBLabel myDialectInfoLabel;
  private JBLabel myDirectoryInfoLabel;
  private JBLabel myDirectoryFooter;
  private JPanel myDirectoryPanel;
  private final TextFieldWithBrowseButton myDirectoryField;
  private final ButtonGroup myButtonGroup;
  /**
   * Number of columns in the dialect grid; also the divisor in the row count below.
   */
  private static final int COLUMNS = 3;

  public CustomizeDatabaseStepPanel() {
    // Must run first: it assigns myRoot, myDialectPanel, the four labels and myDirectoryPanel,
    // which the rest of the constructor dereferences.
    setupUI();
    myButtonGroup = new ButtonGroup();
    setLayout(new BorderLayout(10, 10));
    add(myRoot, BorderLayout.CENTER);

    List<SqlLanguageDialect> dialects = new SmartList<SqlLanguageDialect>();
    // Dialects whose DBMS is Dbms.UNKNOWN get no button of their own.
    for (SqlLanguageDialect dialect : SqlDialects.getTopLevelSqlDialects()) {
      if (dialect.getDbms() != Dbms.UNKNOWN) dialects.add(dialect);
    }
    SqlLanguageDialect generic = SqlDialects.getGenericDialect();
    dialects.sort(Comparator.comparing(Language::getDisplayName));
    // Inserted after sorting, so the generic dialect takes the first cell whatever its display
    // name.
    dialects.add(0, generic);

    // Rows are (n + COLUMNS) / COLUMNS for n buttons; for example, 7 buttons give (7 + 3) / 3 = 3
    // rows, enough for 9 cells.
    myDialectPanel.setLayout(new GridLayout((dialects.size() + COLUMNS) / COLUMNS, COLUMNS, 5, 5));
    for (SqlLanguageDialect language : dialects) {
      // Only the generic dialect starts selected, compared by identity with the instance fetched
      // above.
      JRadioButton radioButton = new JRadioButton(language.getDisplayName(), language == generic);
      // EmptyRunnable is passed as the callback, so this step attaches no action of its own to
      // picking a panel; the choice is read from the button group in beforeOkAction.
      JPanel panel = createBigButtonPanel(new BorderLayout(10, 10), radioButton, EmptyRunnable.getInstance());
      // The outer line border is combined with 10/30/10/10 padding; the anonymous subclass
      // re-reads getSelectionBackground() on every paint instead of keeping the color captured
      // when the border was built.
      panel.setBorder(BorderFactory.createCompoundBorder(new LineBorder(getSelectionBackground()) {
        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
          lineColor = getSelectionBackground();
          super.paintBorder(c, g, x, y, width, height);
        }
      }, JBUI.Borders.empty(10, 30, 10, 10)));

      // The panel shows the dialect's icon next to the same text the radio button carries.
      JLabel label = new JLabel(radioButton.getText(), language.getIcon(), SwingConstants.LEFT);
      panel.add(label, BorderLayout.CENTER);
      // Grouping makes the choice exclusive; beforeOkAction finds the selected element of this
      // group and matches its text back to a dialect.
      myButtonGroup.add(radioButton);

      myDialectPanel.add(panel);
    }
    
    // Replaces the placeholder "Label" text set in setupUI with bundle messages; the footer
    // message takes the settings dialog title as its argument.
    myDialectInfoLabel.setText(DataGripBundle.message("ide.startup.wizard.dialect.info.label"));
    myDialectFooter.setText(DataGripBundle.message("ide.startup.wizard.dialect.footer.label", CommonBundle.settingsTitle()));
    myDialectInfoLabel.setComponentStyle(UIUtil.ComponentStyle.SMALL);
    myDialectFooter.setBorder(new JBEmptyBorder(10, 0, 0, 0));

    applyHeaderFooterStyle(myDialectInfoLabel);

    applyHeaderFooterStyle(myDialectFooter);

    myDirectoryField = new TextFieldWithBrowseButton();
    // The descriptor flags allow choosing a single folder only, not files or jars.
    myDirectoryField.addBrowseFolderListener(new TextBrowseFolderListener(new FileChooserDescriptor(false, true, false, false, false, false)) {
      @Override
      protected void onFileChosen(@NotNull VirtualFile chosenFile) {
        // Shown with platform separators; beforeOkAction converts the text back to a
        // system-independent path before the lookup.
        myDirectoryField.setText(FileUtil.toSystemDependentName(chosenFile.getPath()));
      }
    });
    myDirectoryPanel.setLayout(new BorderLayout());
    LabeledComponent<TextFieldWithBrowseButton> labeledComponent = new LabeledComponent<TextFieldWithBrowseButton>();
    labeledComponent.setComponent(myDirectoryField);
    labeledComponent.setText(DataGripBundle.message("ide.startup.wizard.directory.label"));
    // Puts the caption to the left of the field.
    labeledComponent.setLabelLocation(BorderLayout.WEST);
    myDirectoryPanel.add(labeledComponent, BorderLayout.CENTER);

    myDirectoryInfoLabel.setText(DataGripBundle.message("ide.startup.wizard.directory.info.label"));
    myDirectoryFooter.setText(DataGripBundle.message("ide.startup.wizard.directory.footer.label"));
    myDirectoryInfoLabel.setComponentStyle(UIUtil.ComponentStyle.SMALL);
    myDirectoryFooter.setBorder(new JBEmptyBorder(10, 0, 0, 0));

    applyHeaderFooterStyle(myDirectoryInfoLabel);

    applyHeaderFooterStyle(myDirectoryFooter);
  }

  @Override
  protected String getTitle() {
    return DataGripBundle.message("ide.startup.wizard.page.title");
  }

  @Nullable
  @Override
  protected String getHTMLHeader() {
    return DataGripBundle.message("ide.startup.wizard.page.header");
  }

  /**
   * Returns false, keeping the wizard on this step, only when the text names no existing directory
   * and the user answers No. Answering Yes drops the path and continues, so the dialect choice is
   * still saved.
   */
  @Override
  public boolean beforeOkAction() {
    // An empty field skips validation entirely and leaves no path to store.
    String path = FileUtil.toSystemIndependentName(myDirectoryField.getText());
    if (StringUtil.isNotEmpty(path)) {
      VirtualFile dir = LocalFileSystem.getInstance().findFileByPath(path);
      // A missing path and a path to a regular file both count as a failed attach.
      if (dir == null || !dir.isDirectory()) {
        if (Messages.showYesNoDialog(this,
                                     DataGripBundle.message("ide.startup.wizard.attach.failed.message"),
                                     ActionsBundle.message("action.DBE.AttachDirectory.text"),
                                     Messages.getErrorIcon()) == Messages.NO) {
          return false;
        }
        // Nulling the path makes the isNotEmpty check below skip storing it.
        path = null;
      }
    }

    PropertiesComponent props = PropertiesComponent.getInstance();
    // JBIterable.once wraps the single-pass Enumeration from the group; the first selected button
    // is taken, or null if none is selected.
    AbstractButton button = JBIterable.once(ContainerUtil.iterate(myButtonGroup.getElements())).find(AbstractButton::isSelected);
    // The dialect is recovered by comparing its display name with the button text, the same text
    // the constructor gave the button; with no match, dialect stays null.
    SqlLanguageDialect dialect = button == null ? null : JBIterable.from(SqlDialects.getTopLevelSqlDialects()).find(
      item -> item.getDisplayName().equals(button.getText()));
    // A null or generic dialect is not written, so any value stored earlier under the key is left
    // as it was.
    if (dialect != null && dialect != SqlDialects.getGenericDialect()) {
      props.setValue(DBE_DEFAULT_DIALECT, dialect.getID());
    }
    // Stores the system-independent form; for example, a Windows entry C:\data is kept as C:/data.
    if (StringUtil.isNotEmpty(path)) props.setValue(DBE_FIRST_DIRECTORY, path);
    return true;
  }
  
  /**
   * Lays out myRoot as a four-row grid. Row 0 holds the dialect grid with its info label and
   * footer. Row 1 holds the directory field with its info label and footer, under a 40-pixel top
   * gap. Row 2 is a spacer that wants to grow, pushing both sections up. Row 3 is an empty panel
   * with a 10-pixel top gap.
   */
  private void setupUI() {
    final JPanel panel1 = new JPanel();
    myRoot = panel1;
    panel1.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(panel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JPanel panel3 = new JPanel();
    myDialectPanel = panel3;
    // The constructor replaces this single-cell layout with a GridLayout sized to the dialect
    // count.
    panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel2.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JBLabel label1 = new JBLabel();
    myDialectInfoLabel = label1;
    label1.setText("Label");
    panel2.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel label2 = new JBLabel();
    myDialectFooter = label2;
    label2.setText("Label");
    panel2.add(label2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel4 = new JPanel();
    panel4.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(panel4, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel4.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(40, 0, 10, 0), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final JBLabel label3 = new JBLabel();
    myDirectoryInfoLabel = label3;
    label3.setText("Label");
    panel4.add(label3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel5 = new JPanel();
    myDirectoryPanel = panel5;
    // The constructor replaces this single-cell layout with a BorderLayout holding the labeled
    // directory field.
    panel5.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel4.add(panel5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JBLabel label4 = new JBLabel();
    myDirectoryFooter = label4;
    label4.setText("Label");
    panel4.add(label4, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel6 = new JPanel();
    panel6.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(panel6, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel6.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent getRootComponent() {
    // Returns the same panel the constructor placed in the center of this step.
    return myRoot;
  }
}
