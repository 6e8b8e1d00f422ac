/*
 * Lets the user pick one downloadable web library from a table. The constructor builds the Swing
 * layout, disables OK and, when the project has an additional library source, fills the table
 * through populate. populate shows a read-only "fetching" placeholder at once, queries the source
 * on a pooled thread and pushes the results or the error back onto the UI thread.
 * MyLibraryTableModel sorts and shows the fetched descriptions. A selection listener stores the
 * chosen row, and callers read it through getSelection.
 */
package com.intellij.webcore.libraries.ui.download;

import com.intellij.DynamicBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.SpeedSearchComparator;
import com.intellij.ui.TableSpeedSearch;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.table.JBTable;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.download.DownloadableFileSetVersions;
import com.intellij.webcore.WebCoreBundle;
import com.intellij.webcore.libraries.LangScriptingContextProvider;

import java.awt.Insets;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DownloadWebLibraryDialog extends DialogWrapper {
  private JPanel contentPane;
  private JBTable myLibraryTable;
  private JLabel myLibrariesTitle;

  private DownloadableFileSetDescriptionWithUrl myLastSelectedElement;

  public DownloadWebLibraryDialog(@NotNull Project project, LangScriptingContextProvider provider) {
    super(project);
    initComponents();

    setTitle(WebCoreBundle.message("library.download.dialog.title"));
    setOKButtonText(WebCoreBundle.message("library.download.dialog.ok.text"));
    setCancelButtonText(WebCoreBundle.message("library.download.dialog.cancel.text"));
    // OK stays disabled until a row of the real library model is selected; populate disables it
    // again while loading.
    setOKActionEnabled(false);
    myLibraryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    final DefaultComboBoxModel<DownloadableWebLibrariesSource> sources = new DefaultComboBoxModel<>();
    sources.addElement(new DefaultDownloadableWebLibrariesSource(project, provider));

    // With no additional source the table is never filled, and the title keeps the no-libraries
    // text set in initComponents.
    DownloadableWebLibrariesSource library = AdditionalDownloadableLibraryProvider.getLibrary(project);
    if (library != null) {
      myLibrariesTitle.setText(library.getName());
      populate(project, library, provider);
    }

    // init builds the dialog from createCenterPanel, so it must run after initComponents has
    // created contentPane.
    init();

    TableColumnModel columnModel = myLibraryTable.getColumnModel();
    // The widths apply by index to whatever columns the current model has at this point; with the
    // one-column loading model only the first entry is used, and the array covers at most three
    // columns.
    final int width[] = {100, 20, 300};
    for (int i = 0; i < columnModel.getColumnCount(); i++) {
      columnModel.getColumn(i).setPreferredWidth(width[i]);
    }
    // Typing while the table has focus jumps to a matching cell.
    new TableSpeedSearch(myLibraryTable).setComparator(new SpeedSearchComparator(true));

    myLibraryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        final TableModel model = myLibraryTable.getModel();

        // The loading placeholder is excluded, so clicking its rows neither enables OK nor changes
        // the stored selection. A cleared selection gives row -1, which getDescriptionAt turns
        // into null.
        if (model instanceof MyLibraryTableModel) {
          setOKActionEnabled(true);
          myLastSelectedElement = ((MyLibraryTableModel)model).getDescriptionAt(myLibraryTable.getSelectedRow());
        }
      }
    });
  }

  private void populate(@NotNull final Project project,
                        @NotNull final DownloadableWebLibrariesSource librariesSource,
                        @NotNull final LangScriptingContextProvider provider) {
    // The placeholder has one read-only column whose header holds the fetching text.
    // setRowCount(15) then fills it with empty rows so the table has visible height while loading.
    final DefaultTableModel loadingMessageTableModel = new DefaultTableModel(new Object[]{WebCoreBundle.message("library.download.dialog.fetching.text")}, 1) {
      @Override
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    setOKActionEnabled(false);
    myLibraryTable.setModel(loadingMessageTableModel);
    loadingMessageTableModel.setRowCount(15);

    // The fetch runs off the UI thread, and prepareTableModel may call back on any thread. Each
    // callback therefore hands its Swing change to invokeLater, and ModalityState.any() lets that
    // change run while this dialog is showing.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {

      librariesSource.prepareTableModel(new DownloadableFileSetVersions.FileSetVersionsCallback<>() {
        @Override
        public void onSuccess(@NotNull final List<? extends DownloadableFileSetDescriptionWithUrl> versions) {
          // An empty result leaves the placeholder in place with OK still disabled.
          if (versions.size() > 0) {
            // This runs on the callback's thread before the model is built, and it receives the
            // same list that MyLibraryTableModel later sorts in place.
            provider.filterExistingLibraries(project, versions);
            ApplicationManager.getApplication().invokeLater(() ->
                                                              myLibraryTable.setModel(new MyLibraryTableModel(versions, librariesSource.includeVersionColumn())),
                                                            ModalityState.any());
          }
        }

        @Override
        public void onError(@NotNull String errorMessage) {
          ApplicationManager.getApplication().invokeLater(() -> {
            // An error replaces the placeholder's single column header with the message and keeps
            // the empty rows below it.
            loadingMessageTableModel.setColumnIdentifiers(new Object[]{"Error while fetching list of libraries: " + errorMessage}); //NON-NLS
          }, ModalityState.any());
        }
      });
    });

  }

  @Override
  protected @Nullable String getHelpId() {
    return "JavaScript.Libraries";
  }

  @Override
  protected JComponent createCenterPanel() {
    return contentPane;
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    return contentPane;
  }

  /**
   * Read-only table model over the fetched descriptions, with two or three columns depending on
   * whether the source includes versions.
   */
  private static class MyLibraryTableModel extends AbstractTableModel {
    private final int NAME_COL;
    private final int VERSION_COL;
    private final int URL_COL;
    private final List<? extends DownloadableFileSetDescriptionWithUrl> myDescriptions;
    private final boolean myIncludeVersionColumn;

    MyLibraryTableModel(final List<? extends DownloadableFileSetDescriptionWithUrl> descriptions, final boolean includeVersionColumn) {
      myDescriptions = descriptions;
      myIncludeVersionColumn = includeVersionColumn;
      NAME_COL = 0;
      // Without a version column, VERSION_COL is -1, which no real index matches, and the URL
      // moves to index 1. For example, includeVersionColumn false gives 0 = name, 1 = URL, and
      // getColumnCount returns 2.
      VERSION_COL = myIncludeVersionColumn ? 1 : -1;
      URL_COL = myIncludeVersionColumn ? 2 : 1;
      // This sorts the caller's list in place. Different names compare case-insensitively. Equal
      // names compare by version string in plain String order, so "10.0" comes before "9.0". Names
      // that differ only in case, such as jQuery and JQuery, compare as equal.
      myDescriptions.sort((description, description2) -> {
        if (description.getName().equals(description2.getName())) {
          return description.getVersionString().compareTo(description2.getVersionString());
        }

        return description.getName().compareToIgnoreCase(description2.getName());
      });
    }

    @Override
    public int getRowCount() {
      return myDescriptions.size();
    }

    @Override
    public int getColumnCount() {
      return myIncludeVersionColumn ? 3 : 2;
    }

    @Override
    public @Nullable Object getValueAt(int rowIndex, int columnIndex) {
      final DownloadableFileSetDescriptionWithUrl description = myDescriptions.get(rowIndex);
      if (columnIndex == NAME_COL) {
        return description.getName();
      }
      if (columnIndex == VERSION_COL) {
        return description.getVersionString();
      }
      if (columnIndex == URL_COL) {
        return description.getUrl();
      }
      // Any column index that matches none of the three fields yields null.
      return null;
    }

    @Override
    public @Nullable String getColumnName(int column) {
      if (column == NAME_COL) {
        return WebCoreBundle.message("library.download.dialog.table.name_column.label");
      }

      if (column == VERSION_COL) {
        return WebCoreBundle.message("library.download.dialog.table.version_column.label");
      }
      if (column == URL_COL) {
        return WebCoreBundle.message("library.download.dialog.table.url_column.label");
      }
      return "";
    }

    public @Nullable DownloadableFileSetDescriptionWithUrl getDescriptionAt(int rowIndex) {
      // The range check covers the -1 that getSelectedRow returns when nothing is selected.
      if (rowIndex >= 0 && rowIndex < myDescriptions.size()) {
        return myDescriptions.get(rowIndex);
      }
      return null;
    }
  }

  /**
   * Returns the description of the most recently selected row of the library model, or null before
   * any such selection or after it is cleared.
   */
  public @Nullable DownloadableFileSetDescriptionWithUrl getSelection() {
    return myLastSelectedElement;
  }

  private void initComponents() {
    // Builds the layout in code. An outer one-cell grid holds a two-row panel, with the title
    // label at fixed size on the west of row 0 and the scrolling table filling row 1.
    contentPane = new JPanel();
    contentPane.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    contentPane.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JBScrollPane jBScrollPane1 = new JBScrollPane();
    panel1.add(jBScrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myLibraryTable = new JBTable();
    // Mode 2 is JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS, so resizing one column adjusts the columns
    // after it.
    myLibraryTable.setAutoResizeMode(2);
    myLibraryTable.setStriped(true);
    jBScrollPane1.setViewportView(myLibraryTable);
    myLibrariesTitle = new JLabel();
    // The title starts with the no-libraries text; the constructor replaces it with the source
    // name when an additional source exists.
    this.setLabelText(myLibrariesTitle, DynamicBundle.getBundle("messages/WebCoreBundle", DownloadWebLibraryDialog.class).getString("library.download.no_libraries_available.text"));
    panel1.add(myLibrariesTitle, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                     GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return contentPane;
  }


  /**
   * If the string has a mnemonic character (identified by '&') in it, then this method sets up the
   * corresponding mnemonic for the label and setups its label.
   *
   * @noinspection ALL
   */
  private void setLabelText(JLabel label, String text) {
    StringBuffer newText = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // For example, "&Open" becomes "Open" with mnemonic O at index 0, and "A&&B" becomes "A&B"
    // with no mnemonic. A trailing & is dropped.
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) {
          break;
        }
        // Only the first single & sets the mnemonic. For any later one, the & is removed but the
        // character after it is kept, so "&A&B" shows "AB" with mnemonic A.
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken before appending, so it points at the mnemonic character's position
          // in the displayed text.
          mnemonicIndex = newText.length();
        }
      }
      newText.append(text.charAt(i));
    }
    label.setText(newText.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
