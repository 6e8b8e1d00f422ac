/*
 * Builds the import dialog's settings panel, stacked vertically with three options: writing row
 * errors to a file (a checkbox plus a path field with a browse button), inserting inconvertible
 * values as null, and a lock-table option. The constructor reads the table name and fast-mode
 * support from the context, seeds each control from saved ImportSettings in configureComponents,
 * then lays them out in addComponents. build() copies the choices into an ImportInfo.Builder,
 * handing over a supplier that opens a UTF-8 writer at the sanitized error path. The
 * graph-observer methods do nothing: the component is always visible, depends on nothing and
 * completes change notifications at once.
 */
package com.intellij.database.dbimport.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.actions.ImportAction;
import com.intellij.database.dbimport.HandleErrorTask;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ImportSettings;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.roots.ui.componentsList.layout.VerticalStackLayout;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.SystemProperties;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportSettingsComponent implements ImportComponent<Object, Object> {
  /**
   * Vertical gap between rows, scaled by the IDE's UI scale factor so it keeps its size on HiDPI
   * screens; addStrut uses it.
   */
  protected static final int GAP = JBUIScale.scale(5);
  /**
   * The timestamp holds only digits, dashes and underscores, with no colons or spaces, so it can
   * sit inside a generated file name.
   */
  private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH_mm_ss");
  protected final ImportAction.ImportEditorContext myContext;
  protected final JCheckBox myHandleErrorCheckBox;
  protected final TextFieldWithBrowseButton myErrorOutput;
  private final JCheckBox myModalityStateCheckBox;
  private final JCheckBox myInsertAsNullCheckBox;
  private final String myTableName;
  private final JPanel myPanel;

  public ImportSettingsComponent(@NotNull ImportAction.ImportEditorContext context) {
    myContext = context;
    myPanel = new JPanel(new VerticalStackLayout());

    myHandleErrorCheckBox = new JBCheckBox(DatabaseBundle.message("checkbox.write.errors.to.file"));
    myModalityStateCheckBox = new JBCheckBox(DatabaseBundle.message("checkbox.disable.indexes.triggers.lock.table.may.be.faster"));
    myInsertAsNullCheckBox = new JBCheckBox(DatabaseBundle.message("checkbox.insert.inconvertible.values.as.null"));
    myErrorOutput = new TextFieldWithBrowseButton();
    // Read once; getDefaultText puts it into every suggested error file name.
    myTableName = myContext.getTableName();

    // The lock-table option is shown only when the import type creates the table and the manager
    // supports fast mode; this must run before configureComponents, which reads the visibility.
    myModalityStateCheckBox.setVisible(myContext.getBuilder().getImportType().isTableCreated() && myContext.getManager().isSupportFastMode());

    configureComponents();
    addComponents();
  }

  /**
   * A disabled field (error checkbox unchecked) yields null, which build turns into a supplier
   * that gives no writer.
   */
  public @Nullable String getErrorOutputFilePath() {
    return myErrorOutput.isEnabled() ? sanitize(myErrorOutput.getText()) : null;
  }

  /**
   * Rows in order: strut, error-output row, strut, insert-as-null checkbox, strut, lock-table
   * checkbox.
   */
  protected void addComponents() {
    addStrut(myPanel);
    JPanel errorOutputPanel = createErrorOutputSettingsPanel();
    myPanel.add(errorOutputPanel);
    addStrut(myPanel);
    myPanel.add(myInsertAsNullCheckBox);
    addStrut(myPanel);
    myPanel.add(myModalityStateCheckBox);
  }

  protected @NotNull JPanel createErrorOutputSettingsPanel() {
    JPanel errorOutputPanel = new JPanel(new BorderLayout());
    errorOutputPanel.add(myHandleErrorCheckBox, BorderLayout.WEST);
    errorOutputPanel.add(myErrorOutput, BorderLayout.CENTER);
    return errorOutputPanel;
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void build(@NotNull ImportInfo.Builder builder) {
    String path = getErrorOutputFilePath();
    // The path is taken once, when build runs; the FileWriter is opened only when the supplier is
    // called, and a null path makes it return null.
    builder.errorTaskInfo(new HandleErrorTask.ErrorTaskInfo(() -> path == null ? null : new FileWriter(path, CharsetToolkit.UTF8_CHARSET), path))
      .insertAsNull(myInsertAsNullCheckBox.isSelected())
      .lockTable(myModalityStateCheckBox.isSelected());
  }

  @Override
  public boolean isVisible(@NotNull ImportInfo.Builder builder) {
    return true;
  }

  @Override
  public void addListener(@NotNull GraphObservable.ObserverListener<?> listener) {

  }

  @Override
  public @NotNull CompletionStage<Object> notifyChanged(@Nullable Object t) {
    // Nothing is computed on change, so an already completed stage holding null is returned.
    return CompletableFuture.completedFuture(null);
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    return false;
  }

  public static void addStrut(@NotNull JPanel panel) {
    panel.add(Box.createVerticalStrut(GAP));
  }

  protected void configureComponents() {
    boolean errors = ImportSettings.getWriteErrors();
    String directory = ImportSettings.getErrorDirectory();

    myErrorOutput.setEnabled(errors);
    // Without a saved error directory, the suggestion falls back to the user's home folder.
    myErrorOutput.setText(getDefaultText(ObjectUtils.chooseNotNull(directory, SystemProperties.getUserHome())));
    // The descriptor lets the user pick a single file or a folder.
    myErrorOutput.addBrowseFolderListener(new TextBrowseFolderListener(
      new FileChooserDescriptor(true, true, false, false, false, false)) {
      @Override
      protected void onFileChosen(@NotNull VirtualFile chosenFile) {
        // Picking a folder gets a freshly generated file name appended; picking a file uses its
        // path unchanged.
        if (chosenFile.isDirectory()) {
          myErrorOutput.setText(getDefaultText(chosenFile.getPath()));
        }
        else {
          myErrorOutput.setText(chosenFile.getPath());
        }
      }
    });

    myHandleErrorCheckBox.setSelected(errors);
    // A hidden lock-table checkbox stays unselected even when the saved setting is on, so build
    // then passes false to lockTable.
    myModalityStateCheckBox.setSelected(myModalityStateCheckBox.isVisible() && ImportSettings.getImportModality());
    myInsertAsNullCheckBox.setSelected(ImportSettings.getInsertAsNull());

    // The field's enabled state follows the checkbox, and getErrorOutputFilePath relies on that
    // state.
    myHandleErrorCheckBox.addItemListener(e -> myErrorOutput.setEnabled(myHandleErrorCheckBox.isSelected()));
  }

  private @NotNull String getDefaultText(@NotNull String directory) {
    // For directory "/out" and table "orders" this gives "/out" + separator + "orders_" +
    // timestamp + ".txt".
    return directory + File.separator + myTableName + "_" + DATE_FORMAT.format(LocalDateTime.now()) + ".txt";
  }

  /**
   * Only the file name and extension are passed through sanitizeFileName; the parent path is kept
   * as typed. For "/out/my:file.txt", "my:file" and "txt" are cleaned separately and rejoined
   * under "/out".
   */
  private static @Nullable String sanitize(@Nullable String path) {
    if (path == null) return null;

    String parent = PathUtil.getParentPath(path);
    String fileName = PathUtil.getFileName(path);
    String extension = FileUtilRt.getExtension(fileName);
    String nameWithoutExtension = FileUtilRt.getNameWithoutExtension(fileName);

    // A name without an extension gets no trailing dot; a bare file name gets no parent.
    return (fileName.equals(path) ? "" : parent + File.separator) +
           FileUtil.sanitizeFileName(nameWithoutExtension) + (StringUtil.isEmpty(extension) ? "" : "." + FileUtil.sanitizeFileName(extension));
  }
}
