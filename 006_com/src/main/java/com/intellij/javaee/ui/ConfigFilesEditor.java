/*
 * Edits a table of config-file entries kept in myDescriptorInfos, which is seeded from a
 * ConfigFileInfoSet and optionally preceded by one default entry per non-optional metadata type.
 * The toolbar's add, edit and remove actions change that list, reset the table model to it and
 * then call onChange, which registers every entry that has a version with the
 * DeploymentDescriptorsOwner. applyChanges writes the list back into the set, and isModified
 * compares the two in order. createComponent must run before any method that touches the table,
 * since myTableView is null until then.
 */
package com.intellij.javaee.ui;

import com.intellij.ide.util.projectWizard.j2ee.DeploymentDescriptorUtil;
import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TableUtil;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.TableView;
import com.intellij.util.descriptors.ConfigFileInfo;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConfigFilesEditor {
  // orders rows as they appear in myDescriptorInfos
  private final Comparator<DescriptorInfo> COMPARATOR = new Comparator<DescriptorInfo>() {
    @Override
    public int compare(DescriptorInfo item1, DescriptorInfo item2) {
      // Subtracting list positions orders by index; positions 2 and 0 give 2, so the item at index
      // 0 sorts first.
      return myDescriptorInfos.indexOf(item1) - myDescriptorInfos.indexOf(item2);
    }
  };
  private final ColumnInfo TITLE = new ColumnInfo<DescriptorInfo, String>(J2EEBundle.message("column.name.edit.deployment.descriptors.type")) {
    public String valueOf(DescriptorInfo descriptorInfo) {
      return descriptorInfo.getTitle();
    }

    @Override
    public Comparator<DescriptorInfo> getComparator() {
      return COMPARATOR;
    }
  };
  private final PathCellRenderer myPathCellRenderer = new PathCellRenderer();
  private final ColumnInfo PATH = new ColumnInfo<DescriptorInfo, String>(J2EEBundle.message("column.name.edit.deployment.descriptors.path")) {
    public String valueOf(DescriptorInfo descriptorInfo) {
      // Turns the stored URL into a path with platform separators; PathCellRenderer receives this
      // string and checks it against the disk.
      return FileUtil.toSystemDependentName(VfsUtilCore.urlToPath(descriptorInfo.getUrl()));
    }

    @Override
    public Comparator<DescriptorInfo> getComparator() {
      return COMPARATOR;
    }

    @Override
    public TableCellRenderer getRenderer(DescriptorInfo descriptorInfo) {
      return myPathCellRenderer;
    }
  };
  private JPanel myMainPanel;
  private final List<DescriptorInfo> myDescriptorInfos = new ArrayList<DescriptorInfo>();
  private TableView<DescriptorInfo> myTableView;
  private final File myDefaultParentDirectory;
  private final DeploymentDescriptorsOwner myDDOwner;
  private final ConfigFileInfoSet myDescriptorsConfiguration;
  private final ConfigFileMetaData[] myMetaData;
  /**
   * When true the editor has no confirm-on-remove dialog, no delete-from-disk option and no red
   * marking for missing files.
   */
  private final boolean myNew;

  public ConfigFilesEditor(ConfigFileMetaData[] metaData,
                           ConfigFileInfoSet descriptorsConfiguration,
                           File defaultParent,
                           boolean isNew,
                           DeploymentDescriptorsOwner ddOwner,
                           boolean addDefaultDescriptors){
    myNew = isNew;
    myMetaData = metaData;
    myDescriptorsConfiguration = descriptorsConfiguration;
    myDefaultParentDirectory = defaultParent;
    myDDOwner = ddOwner;
    // Defaults are appended before the stored entries, so they take the first rows; the set's
    // existing entries are not checked for duplicates here.
    if(addDefaultDescriptors){
      addDefaultDescriptors();
    }
    for (ConfigFileInfo configuration : descriptorsConfiguration.getConfigFileInfos()) {
      myDescriptorInfos.add(DescriptorInfo.create(configuration));
    }
    // Registers the initial entries with the owner so files for them are known before any edit.
    onChange();
  }

  private void addDefaultDescriptors(){
    for (ConfigFileMetaData metaData : myMetaData) {
      if(!metaData.isOptional()){
        // The owner chooses the URL from the default parent and the entries already in the
        // configuration set.
        String url = myDDOwner.suggestDescriptorUrl(myDefaultParentDirectory, metaData, myDescriptorsConfiguration);
        myDescriptorInfos.add(DescriptorInfo.create(new ConfigFileInfo(metaData, url), metaData.getDefaultVersion()));
      }
    }
  }

  public boolean isModified(){
    List<ConfigFileInfo> descriptors = new ArrayList<ConfigFileInfo>();
    for (DescriptorInfo descriptorInfo : myDescriptorInfos) {
      descriptorInfo.addToCollection(descriptors);
    }
    // List.equals compares element by element in order, so reordering alone reports a change, and
    // so does any entry added by default in the constructor.
    return !Arrays.asList(myDescriptorsConfiguration.getConfigFileInfos()).equals(descriptors);
  }

  public void applyChanges(){
    // Re-registers all versioned entries with the owner before the set is overwritten.
    onChange();

    List<ConfigFileInfo> descriptors = new ArrayList<ConfigFileInfo>();
    for (DescriptorInfo descriptorInfo : myDescriptorInfos) {
      descriptorInfo.addToCollection(descriptors);
    }
    myDescriptorsConfiguration.setConfigFileInfos(descriptors);
  }

  private void onChange() {
    for (DescriptorInfo info : myDescriptorInfos) {
      // Entries without a version are skipped and never passed to addDescriptorFile.
      if (info.getVersion() != null) {
        myDDOwner.addDescriptorFile(info.getUrl(), info.getMetaData(), info.getVersion());
      }
    }
  }

  protected void refreshTableView() {
    // Needs createComponent to have run; otherwise myTableView is null.
    myTableView.revalidate();
    myTableView.repaint();
  }

  public JComponent createComponent(){
    final ColumnInfo[] columnInfos = {TITLE, PATH};
    final ListTableModel<DescriptorInfo> listModel = new ListTableModel<DescriptorInfo>(columnInfos);
    // With sorting off, view rows match list indices, which getSelectedItem and the index-based
    // selection calls rely on.
    listModel.setSortable(false);
    listModel.setItems(myDescriptorInfos);
    myTableView = new TableView<DescriptorInfo>(listModel);
    // Single selection makes the minimum selection index in getSelectedItem the only selected row.
    myTableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    myMainPanel = ToolbarDecorator.createDecorator(myTableView)
      .setAddAction(new AddAnActionButtonRunnable(listModel))
      .setRemoveAction(new RemoveAnActionButtonRunnable(listModel))
      .setEditAction(new EditAnActionButtonRunnable(listModel))
      .disableUpDownActions()
      .createPanel();

    if (myDescriptorInfos.size() > 0) {
      // Preselects the first row so Edit and Remove have a target straight away.
      TableUtil.selectRows(myTableView, new int[]{0});
    }
    return myMainPanel;
  }

  public ListTableModel<DescriptorInfo> getTableModel() {
    // Returns null's cast result only after createComponent; before that myTableView is null and
    // this throws.
    return (ListTableModel<DescriptorInfo>)myTableView.getModel();
  }

  public JComponent getPreferredFocusedComponent(){
    return myTableView;
  }

  /**
   * Builds the set of paths already in use, passed to the dialogs as paths that are taken: each
   * entry's current path plus, for typed entries, its relative default path.
   */
  private Collection<String> getDefinedDescriptorPaths() {
    final HashSet<String> result = new HashSet<String>();
    for (DescriptorInfo descriptorInfo : myDescriptorInfos) {
      result.add(VfsUtilCore.urlToPath(descriptorInfo.getUrl()));
      final ConfigFileMetaData metaData = descriptorInfo.getMetaData();
      if (metaData != null) {
        result.add(getDefaultPath(metaData));
      }
    }
    return result;
  }

  private static String getDefaultPath(final ConfigFileMetaData metaData) {
    // Joins directory and file name, e.g. "a/b" and "c.xml" give "a/b/c.xml"; an empty directory
    // gives "/c.xml".
    return metaData.getDirectoryPath() + "/" + metaData.getFileName();
  }

  private List<String> getExistingFilePaths(String fileName) {
    final List<String> result = new ArrayList<String>();
    // Searches below the default parent with the fixed limits passed to findFileRecursively; only
    // matches whose parent directory is found in the local VFS and accepted by the owner are kept.
    for (File f : DeploymentDescriptorUtil.findFileRecursively(myDefaultParentDirectory, fileName, 10, 3000L).findAll()) {
      final VirtualFile virtualDir = LocalFileSystem.getInstance().findFileByIoFile(f.getParentFile());
      if (virtualDir != null && myDDOwner.canBeParentForDescriptors(virtualDir)) {
        // Stored with forward slashes so they compare equal to paths from urlToPath.
        result.add(FileUtil.toSystemIndependentName(f.getAbsolutePath()));
      }
    }
    return result;
  }

  @Nullable
  private DescriptorInfo getSelectedItem(){
    // getMinSelectionIndex is -1 when nothing is selected, which falls through to null.
    final int index = myTableView.getSelectionModel().getMinSelectionIndex();
    if(index >= 0 && index < myDescriptorInfos.size()){
      return myDescriptorInfos.get(index);
    }
    return null;
  }

  protected void addDeploymentDescriptorInfo(@NotNull final ConfigFileMetaData metaData,
                                             final ListTableModel<DescriptorInfo> listModel,
                                             final String path, final ConfigFileVersion version) {
    // The dialog yields a path, but entries store URLs, so it is converted first.
    final String url = VfsUtilCore.pathToUrl(path);
    final DescriptorInfo newInfo = DescriptorInfo.create(new ConfigFileInfo(metaData, url), version);
    myDescriptorInfos.add(newInfo);

    // Resetting the items makes the model pick up the appended row.
    listModel.setItems(myDescriptorInfos);
    refreshTableView();
    final int last = myDescriptorInfos.size() - 1;
    // In single-selection mode this replaces the old selection with the new last row.
    myTableView.getSelectionModel().addSelectionInterval(last, last);
    // Registers the new entry with the owner if the dialog gave it a version.
    onChange();
  }

  protected boolean containsDescriptor(ConfigFileMetaData metaData) {
    for (DescriptorInfo info : myDescriptorInfos) {
      // Calling equals on the argument means entries with null metadata never match.
      if (metaData.equals(info.getMetaData())) {
        return true;
      }
    }
    return false;
  }

  /**
   * One popup row in the Add menu: title, icon and 1-based index for the mnemonic; both execute
   * and actionPerformed run executeImpl, which does nothing unless overridden.
   */
  private abstract static class PopupAction implements ActionListener {
    private final String myTitle;
    private final Icon myIcon;
    private final int myIndex;

    protected PopupAction(String title, Icon icon, int index) {
      myTitle = title;
      myIcon = icon;
      myIndex = index;
    }

    public String getTitle() {
      return myTitle;
    }

    public Icon getIcon() {
      return myIcon;
    }

    public int getIndex() {
      return myIndex;
    }

    public boolean isSelectable() {
      return true;
    }

    protected void executeImpl() {
    }

    public void execute() {
      executeImpl();
    }

    public void actionPerformed(ActionEvent e) {
      executeImpl();
    }
  }

  private class AddAnActionButtonRunnable implements AnActionButtonRunnable {
    private final ListTableModel<DescriptorInfo> myListModel;
    /**
     * Built lazily by initPopupActions and then reused; myIcons holds the icons in the same order
     * as the actions.
     */
    private PopupAction[] myPopupActions;
    private Icon[] myIcons;


    AddAnActionButtonRunnable(final ListTableModel<DescriptorInfo> listModel) {
      myListModel = listModel;
    }

    private void initPopupActions() {
      // Actions are created once per runnable, so later popups reuse them and re-check only
      // isSelectable.
      if (myPopupActions != null) {
        return;
      }

      final List<PopupAction> popupActions = new ArrayList<PopupAction>();
      for (int i = 0; i < myMetaData.length; i++) {
        popupActions.add(createPopupAction(myMetaData[i], i));
      }

      myPopupActions = popupActions.toArray(new PopupAction[popupActions.size()]);
      myIcons = new Icon[myPopupActions.length];
      for (int i = 0; i < myPopupActions.length; i++) {
        myIcons[i] = myPopupActions[i].getIcon();
      }
    }

    private PopupAction createPopupAction(@NotNull final ConfigFileMetaData metaData, final int index) {
      final String title = metaData.getFileName();
      // Takes the text after the last dot, e.g. "x.xml" gives "xml"; a name with no dot gives the
      // whole name, since lastIndexOf returns -1.
      final String extension = title.substring(title.lastIndexOf('.') + 1);
      final FileType fileType = FileTypeManager.getInstance().getFileTypeByExtension(extension);
      // index + 1 makes the first metadata type show as "1" in the popup.
      return new PopupAction(title, fileType.getIcon(), index + 1) {
        protected void executeImpl() {
          final Collection<String> existingPaths = getDefinedDescriptorPaths();
          List<String> deploymentDescriptors = getExistingFilePaths(metaData.getFileName());
          // With no existing file found, the only candidate is directoryPath/fileName under the
          // default parent.
          if (deploymentDescriptors.isEmpty()) {
            final File defaultFile = new File(new File(myDefaultParentDirectory, metaData.getDirectoryPath()), metaData.getFileName());
            deploymentDescriptors.add(FileUtil.toSystemIndependentName(defaultFile.getAbsolutePath()));
          }

          // The last argument is null because a new entry has no current path.
          final DeploymentDescriptorEditDialog dialog = new DeploymentDescriptorEditDialog(
            myMainPanel, myDDOwner.getModule(), metaData, metaData.getDefaultVersion(), deploymentDescriptors, existingPaths, null
          );
          if (dialog.showAndGet()) {
            addDeploymentDescriptorInfo(metaData, myListModel, dialog.getPath(), dialog.getVersion());
          }
        }

        public boolean isSelectable() {
          // The row is disabled only when the type is unique and an entry of that type already
          // exists.
          return !containsDescriptor(metaData) || !metaData.isUnique();
        }
      };
    }

    @Override
    public void run(AnActionButton button) {
      initPopupActions();
      //noinspection ConstantConditions
      JBPopup popup = JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<PopupAction>(null, myPopupActions, myIcons) {
        public boolean isMnemonicsNavigationEnabled() {
          return true;
        }

        @Override
        public boolean isSelectable(PopupAction value) {
          return value.isSelectable();
        }

        @Override
        public PopupStep onChosen(final PopupAction selectedValue, final boolean finalChoice) {
          return doFinalStep(new Runnable() {
            public void run() {
              // doFinalStep runs this after the popup closes, so the dialog does not open over the
              // popup.
              selectedValue.execute();
            }
          });
        }

        @NotNull
        @Override
        public String getTextFor(PopupAction value) {
          // The "&" marks the next character as the mnemonic; index 1 and "a.xml" give "&1
          // a.xml", so pressing 1 picks it.
          return "&" + value.getIndex() + "  " + value.getTitle();
        }
      });
      popup.show(button.getPreferredPopupPoint());
    }
  }

  private class EditAnActionButtonRunnable implements AnActionButtonRunnable {
    private final ListTableModel<DescriptorInfo> myListModel;

    EditAnActionButtonRunnable(final ListTableModel<DescriptorInfo> listModel) {
      myListModel = listModel;
    }

    @Override
    public void run(AnActionButton button) {
      final DescriptorInfo selectedItem = getSelectedItem();
      if(selectedItem == null){
        return;
      }
      final ConfigFileMetaData metaData = selectedItem.getMetaData();
      final String path = VfsUtilCore.urlToPath(selectedItem.getUrl());

      final Collection<String> existingPaths = getDefinedDescriptorPaths();
      // The entry's own path is dropped from the taken set so the dialog accepts keeping it.
      existingPaths.remove(path);

      List<String> deploymentDescriptors = new ArrayList<String>();
      if (metaData != null) {
        deploymentDescriptors = getExistingFilePaths(metaData.getFileName());
        deploymentDescriptors.remove(path);
        // Moves the current path to the front of the candidates, removing any duplicate of it
        // found on disk.
        deploymentDescriptors.add(0, path);
        // The entry's own default path is freed too, so it can move back to it.
        existingPaths.remove(getDefaultPath(selectedItem.getMetaData()));
      }
      final DeploymentDescriptorEditDialog dialog = new DeploymentDescriptorEditDialog(
        myMainPanel, myDDOwner.getModule(), metaData, selectedItem.getVersion(), deploymentDescriptors, existingPaths, path
      );
      if (metaData == null) {
        // Entries without metadata have no file-name search, so their output directory is handed
        // to the dialog instead.
        dialog.setOutputDirectory(selectedItem.getOutputDirectory());
      }
      if (dialog.showAndGet()) {
        selectedItem.setUrlAndDirectory(VfsUtilCore.pathToUrl(dialog.getPath()), dialog.getOutputDirectory());
        selectedItem.setVersion(dialog.getVersion());
        myListModel.setItems(myDescriptorInfos);
        final int updated = myListModel.indexOf(selectedItem);
        // The entry was changed in place, so its row is repainted through an update event rather
        // than re-added.
        myListModel.fireTableRowsUpdated(updated, updated);
        refreshTableView();
      }
      // Selection is restored and onChange runs even when the dialog was cancelled.
      final int index = myDescriptorInfos.indexOf(selectedItem);
      myTableView.getSelectionModel().setSelectionInterval(index, index);
      ConfigFilesEditor.this.onChange();
    }
  }

  private class RemoveAnActionButtonRunnable implements AnActionButtonRunnable {
    private final ListTableModel<DescriptorInfo> myListModel;

    RemoveAnActionButtonRunnable(final ListTableModel<DescriptorInfo> listModel) {
      myListModel = listModel;
    }

    @Override
    public void run(AnActionButton button) {
      final DescriptorInfo selectedItem = getSelectedItem();
      if (selectedItem == null) { return; }

      boolean deleteFromDisk = false;
      final ConfigFileMetaData metaData = selectedItem.getMetaData();
      // Unsaved editors remove without asking and never delete files; saved ones need OK, and the
      // dialog offers disk deletion.
      if (!myNew) {
        final DeleteDeploymentDescriptorDialog dialog = new DeleteDeploymentDescriptorDialog(myMainPanel, metaData != null);

        dialog.show();
        if (dialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) {
          return;
        }
        deleteFromDisk = dialog.isDeleteFromDiskSelected();
      }

      // The index is taken before removal so the following row can be selected afterwards.
      int index = myDescriptorInfos.indexOf(selectedItem);

      myDescriptorInfos.remove(selectedItem);
      final int updated = index;
      myListModel.fireTableRowsDeleted(updated, updated);
      myListModel.setItems(myDescriptorInfos);
      refreshTableView();

      if (metaData != null) {
        // Typed entries also have their registration cleared from the owner.
        myDDOwner.clear(metaData);
      }

      if (deleteFromDisk) {
        myDDOwner.deleteDescriptorFile(selectedItem.getUrl());
      }

      if( index >= myDescriptorInfos.size() ) {
        // Removing the last of three rows (index 2) leaves two, so index becomes 1; removing the
        // only row gives -1.
        index = myDescriptorInfos.size() - 1;
      }

      myTableView.getSelectionModel().addSelectionInterval(index, index);
      ConfigFilesEditor.this.onChange();
    }
  }

  private class PathCellRenderer extends ColoredTableCellRenderer {

    protected SimpleTextAttributes modifyAttributes(SimpleTextAttributes attributes) {
      return attributes;
    }

    protected void customizeCellRenderer(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
      final String path = (String)value;
      final SimpleTextAttributes attributes;
      // Red text only in saved editors, for paths the owner will not create and that do not exist
      // on disk.
      if (!myNew && !myDDOwner.willCreateFile(VfsUtilCore.pathToUrl(path)) && !new File(path).exists()) {
        attributes = SimpleTextAttributes.ERROR_ATTRIBUTES;
      } else {
        attributes = SimpleTextAttributes.REGULAR_ATTRIBUTES;
      }
      append(path, attributes);
      setToolTipText(path);
    }
  }

}
