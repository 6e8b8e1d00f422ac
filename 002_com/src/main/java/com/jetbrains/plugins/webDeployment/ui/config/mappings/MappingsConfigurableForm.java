package com.jetbrains.plugins.webDeployment.ui.config.mappings;

import com.intellij.DynamicBundle;
import com.intellij.ProjectTopics;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ssh.interaction.ConnectionOwnerFactory;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.TableView;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.AbstractTableCellEditor;
import com.intellij.util.ui.ChangesTrackingTableView;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.LocalPathCellEditor;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.ServerBrowserDialog;
import com.jetbrains.plugins.webDeployment.ui.WarningIconCellRenderer;
import com.jetbrains.plugins.webDeployment.ui.auth.AuthHelper;
import com.jetbrains.plugins.webDeployment.ui.config.DeploymentConfigurableTabProvider;
import com.jetbrains.plugins.webDeployment.ui.config.SettingsDeployable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MappingsConfigurableForm {
  private JPanel myContentPane;
  private TableView<DeploymentPathMapping> myPathsTable;
  private JLabel myMessageLabel;
  private HyperlinkLabel myFixLink;
  private JLabel myLegendLabel;
  private JPanel myComplexViewPanel;
  private JPanel mySimpleViewPanel;
  private JTextField myWebPathField;
  private com.intellij.openapi.ui.TextFieldWithBrowseButton myLocalPathField;
  private com.intellij.openapi.ui.TextFieldWithBrowseButton myDeployPathField;
  private JLabel myDeployPathLabel;
  private JButton myAddAnotherMappingButton;

  private javax.swing.JPanel myTablePanel;
  private List<DeploymentPathMapping> myPathMappings;

  private final Project myProject;
  private final Map<DeploymentPathMapping, @Nls String> myWarnings;
  @Nullable
  private Runnable myFixRunnable;
  private final DeploymentConfigurableTabProvider.ServerStateProvider myServerStateProvider;
  private final UserDataHolder mySharedData;

  @NotNull
  private static Comparator<DeploymentPathMapping> createComparator(ColumnInfo<DeploymentPathMapping, String> column) {
    return (o1, o2) -> StringUtil.compare(column.valueOf(o1), column.valueOf(o2), false);
  }

  private void createUIComponents() {
    myPathsTable = new ChangesTrackingTableView<DeploymentPathMapping>() {
      @Override
      protected void onCellValueChanged(int row, int column, Object value) {
        DeploymentPathMapping mapping = myPathMappings.get(row);
        DeploymentPathMapping override = mapping.clone();
        ColumnInfo column1 = ((ListTableModel)myPathsTable.getModel()).getColumnInfos()[column];
        ((SetterColumn)column1).doSetValue(override, (String)value);
        updateMessage(mapping, override);
      }

      @Override
      protected void onEditingStopped() {
        updateMessage(null, null);
      }
    };
    myPathsTable.setShowGrid(false);
    myPathsTable.setRowHeight(Math.max(UIUtil.getBalloonWarningIcon().getIconHeight() + 2, new JTextField().getPreferredSize().height));
    myTablePanel = ToolbarDecorator.createDecorator(myPathsTable)
      .setAddAction(button -> addMapping())
      .setRemoveAction(button -> {
        myPathsTable.stopEditing();
        int minSelectedIndex = myPathsTable.getSelectionModel().getMinSelectionIndex();
        if (minSelectedIndex == -1) {
          return;
        }
        int[] selectedIndices = myPathsTable.getSelectedRows();
        NavigableSet<Integer> modelIndices = new TreeSet<>();
        for (int selectedIndex : selectedIndices) {
          int modelIndex = myPathsTable.convertRowIndexToModel(selectedIndex);
          modelIndices.add(modelIndex);
        }
        modelIndices = modelIndices.descendingSet();
        ListTableModel<DeploymentPathMapping> model = myPathsTable.getListTableModel();
        for (Integer entry : modelIndices) {
          model.removeRow(entry);
        }
        updateUi();
        int index = Math.min(minSelectedIndex, myPathsTable.getRowCount() - 1);
        if (index != -1) {
          myPathsTable.setRowSelectionInterval(index, index);
        }
      }).disableUpDownActions()
      .createPanel();

    myLegendLabel = ComponentPanelBuilder.createCommentComponent("", true);
  }


  public MappingsConfigurableForm(Project project,
                                  DeploymentConfigurableTabProvider.ServerStateProvider serverStateProvider,
                                  UserDataHolder sharedData) {
    $$$setupUI$$$();
    myWarnings = new HashMap<>();
    myProject = project;
    myServerStateProvider = serverStateProvider;
    mySharedData = sharedData;
    project.getMessageBus().connect().subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
      @Override
      public void rootsChanged(@NotNull ModuleRootEvent event) {
        if (myPathMappings == null) return;
        updateMessage(null, null);
      }
    });

    myFixLink.setHyperlinkText(WDBundle.message("fix"));
    myFixLink.addHyperlinkListener(e -> {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && myFixRunnable != null) {
        myFixRunnable.run();
      }
    });

    myMessageLabel.setIcon(UIUtil.getBalloonWarningIcon());

    myLocalPathField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent documentEvent) {
        if (myPathMappings.isEmpty()) {
          myPathMappings.add(new DeploymentPathMapping());
        }
        myPathMappings.get(0).setLocalPath(myLocalPathField.getText());
        updateMessage(null, null);
      }
    });


    myDeployPathField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent documentEvent) {
        if (myPathMappings.isEmpty()) {
          myPathMappings.add(new DeploymentPathMapping());
        }
        myPathMappings.get(0).setDeployPath(myDeployPathField.getText());
        updateMessage(null, null);
      }
    });


    myWebPathField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent documentEvent) {
        if (myPathMappings.isEmpty()) {
          myPathMappings.add(new DeploymentPathMapping());
        }
        myPathMappings.get(0).setWebPath(myWebPathField.getText());
        updateMessage(null, null);
      }
    });

    myAddAnotherMappingButton.addActionListener(e -> addMapping());

    FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor();
    myLocalPathField
      .addActionListener(new ComponentWithBrowseButton.BrowseFolderActionListener<>(null, "", myLocalPathField, myProject, descriptor,
                                                                                    TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT));
    myDeployPathField.addActionListener(
      e -> chooseRemotePath(myDeployPathField.getTextField(), true, WDBundle.message("choose.deployment.path"), myServerStateProvider,
                            myProject, myContentPane));
  }

  private void addMapping() {
    myPathMappings.add(new DeploymentPathMapping());
    if (myPathMappings.size() == 1) {
      myPathMappings.add(new DeploymentPathMapping());
    }
    updateUi();
    if (myPathMappings.size() >= 2) {
      int row = myPathMappings.size() - 1;
      myPathsTable.getSelectionModel().setSelectionInterval(row, row);

      myPathsTable.scrollRectToVisible(myPathsTable.getCellRect(row, 0, true));
      if (StringUtil.isEmpty(myPathMappings.get(0).getLocalPath())) {
        myPathsTable.editCellAt(0, 1);
      }
      else {
        myPathsTable.editCellAt(row, 1);
      }
      IdeFocusManager.getInstance(myProject).requestFocus(myPathsTable.getEditorComponent(), true);
    }
  }

  @NotNull
  @Nls(capitalization = Nls.Capitalization.Sentence)
  private static String getDescription(@Nullable SettingsDeployable server) {
    String text = WDBundle.message("mappings.local.path.is.absolute") + " ";
    if (server == null) {
      text += WDBundle.message("mappings.description.no.server") + " ";
    }
    else {
      if (server.needsTransfer()) {
        String rootPath;
        if (server.getAccessType().isProtocolBased()) {
          rootPath = getPresentableText(server.getRootFolder());
        }
        else {
          rootPath = getPresentableText(server.getMountedFolder());
        }
        text += WDBundle.message("mappings.description.deployment.path", rootPath);
      }
      final String url = getPresentableText(server.getUrl());
      final String urlPart = WDBundle.message("mappings.description.web.path", url);
      text += urlPart;
    }
    return text;
  }

  private static String getPresentableText(String text) {
    return StringUtil.isEmptyOrSpaces(text) ? WDBundle.message("mappings.not.provided") : text;
  }

  private void updateUi() {
    SettingsDeployable server = myServerStateProvider.compute();
    if (myPathMappings.size() < 2) {
      mySimpleViewPanel.setVisible(true);
      myComplexViewPanel.setVisible(false);
      final boolean hasDeployPath = server != null && server.needsTransfer();
      myDeployPathLabel.setVisible(hasDeployPath);
      myDeployPathField.setVisible(hasDeployPath);
      myLocalPathField.setText(myPathMappings.isEmpty() ? null : myPathMappings.get(0).getLocalPath());
      myDeployPathField.setText(myPathMappings.isEmpty() ? null : myPathMappings.get(0).getDeployPath());
      myWebPathField.setText(myPathMappings.isEmpty() ? null : myPathMappings.get(0).getWebPath());
      myAddAnotherMappingButton.setVisible(true);
    }
    else {
      if (myPathsTable.isEditing()) myPathsTable.stopEditing();
      mySimpleViewPanel.setVisible(false);
      myComplexViewPanel.setVisible(true);
      final ColumnInfo[] columns;
      if (server == null || server.needsTransfer()) {
        columns = new ColumnInfo[]{new IconColumn(), new LocalPathColumn(), new DeployPathColumn(), new WebPathColumn()};
      }
      else {
        columns = new ColumnInfo[]{new IconColumn(), new LocalPathColumn(), new WebPathColumn()};
      }
      myPathsTable.setModelAndUpdateColumns(new ListTableModel(columns, myPathMappings, -1));
      myAddAnotherMappingButton.setVisible(false);
    }
    updateMessage(null, null);
  }

  public JComponent getContentPane() {
    return myContentPane;
  }

  public boolean isModified() {
    if (myPathsTable.getCellEditor() != null) {
      DeploymentPathMapping original = myPathMappings.get(myPathsTable.getEditingRow());
      DeploymentPathMapping override = original.clone();
      ColumnInfo column = ((ListTableModel)myPathsTable.getModel()).getColumnInfos()[myPathsTable.getEditingColumn()];
      if (column instanceof SetterColumn) {
        ((SetterColumn)column).doSetValue(override, (String)myPathsTable.getCellEditor().getCellEditorValue());
        if (!original.equals(override)) {
          return true;
        }
      }
    }
    final List<DeploymentPathMapping> configMappings = MappingsConfigurableTabProvider.getMappings(mySharedData, myServerStateProvider.getServerId());
    if (configMappings.size() != myPathMappings.size()) {
      return true;
    }
    for (int i = 0; i < myPathMappings.size(); i++) {
      if (!myPathMappings.get(i).equals(configMappings.get(i))) {
        return true;
      }
    }
    return false;
  }

  public void apply() {
    applyTo(myServerStateProvider.getServerId());
  }

  public void applyTo(final SettingsDeployable server) {
    applyTo(server.getId());
  }

  public void applyTo(final String serverId) {
    myPathsTable.stopEditing();
    MappingsConfigurableTabProvider.putMappings(serverId, PublishConfig.cloneMappings(myPathMappings, false), mySharedData);
  }

  public void reset() {
    myPathsTable.stopEditing();
    final List<DeploymentPathMapping> mappings = MappingsConfigurableTabProvider.getMappings(mySharedData, myServerStateProvider.getServerId());
    myPathMappings = PublishConfig.cloneMappings(mappings, false);
    updateUi();
    updateLegend(myServerStateProvider.compute());
  }

  private void updateLegend(@Nullable final SettingsDeployable server) {
    myLegendLabel.setText(getDescription(server));
  }

  private void updateMessage(@Nullable DeploymentPathMapping mapping, @Nullable DeploymentPathMapping override) {
    Pair<@Nls(capitalization = Nls.Capitalization.Sentence) String, Runnable> messageAndFix = validate(mapping, override);
    if (messageAndFix != null) {
      myMessageLabel.setText(messageAndFix.first);
      myMessageLabel.setVisible(true);
      myFixRunnable = messageAndFix.second;
      myFixLink.setVisible(myFixRunnable != null);
    }
    else {
      myMessageLabel.setVisible(false);
      myFixLink.setVisible(false);
      myFixRunnable = null;
    }
    myPathsTable.repaint();
  }

  @Nullable
  private Pair<@Nls(capitalization = Nls.Capitalization.Sentence) String, Runnable> validate(@Nullable DeploymentPathMapping original,
                                                                                              @Nullable DeploymentPathMapping override) {
    if (myPathMappings == null || myProject.isDisposed()) return null;
    final ProjectFileIndex index = ProjectRootManager.getInstance(myProject).getFileIndex();
    final Set<String> unmappedContentRoots = new HashSet<>();
    for (VirtualFile contentRoot : ProjectRootManager.getInstance(myProject).getContentRoots()) {
      unmappedContentRoots.add(contentRoot.getPresentableUrl());
    }
    final SettingsDeployable server = myServerStateProvider.compute();

    Map<String, DeploymentPathMapping> existing = new HashMap<>();
    String mappingsMessage = null;
    final List<DeploymentPathMapping> mappingsToValidate = myPathMappings.isEmpty()
                                                           ? Collections.singletonList(new DeploymentPathMapping())
                                                           : myPathMappings;
    for (final DeploymentPathMapping pathMapping : mappingsToValidate) {
      DeploymentPathMapping effective = (pathMapping == original) ? override : pathMapping;
      String message = validate(server, effective, index, unmappedContentRoots, mappingsToValidate.size() == 1);
      myWarnings.put(pathMapping, message);
      if (mappingsMessage == null) mappingsMessage = message;
      if (StringUtil.isNotEmpty(effective.getLocalPath())) {
        String localPath = effective.getPresentableLocalPath();
        if (!SystemInfo.isFileSystemCaseSensitive) localPath = StringUtil.toLowerCase(localPath);
        DeploymentPathMapping existingMapping = existing.put(localPath, pathMapping);
        if (existingMapping != null) {
          if (myWarnings.get(existingMapping) == null) {
            myWarnings.put(existingMapping, WDBundle.message("duplicate.local.path"));
          }
          if (myWarnings.get(pathMapping) == null) {
            myWarnings.put(pathMapping, WDBundle.message("duplicate.local.path"));
          }
        }
      }
    }
    if (mappingsMessage != null) return Pair.create(mappingsMessage, null);

    if (!unmappedContentRoots.isEmpty()) {
      Runnable fix = () -> {
        if (myPathsTable.isEditing()) {
          myPathsTable.stopEditing();
        }
        Collection<DeploymentPathMapping> missingMappings = new ArrayList<>(unmappedContentRoots.size());
        for (final String unmappedContentRoot : unmappedContentRoots) {
          DeploymentPathMapping mapping = new DeploymentPathMapping();
          mapping.setLocalPath(unmappedContentRoot);
          missingMappings.add(mapping);
        }
        myPathMappings.addAll(missingMappings);
        updateUi();
      };
      String message;
      if (unmappedContentRoots.size() == 1) {
        message = WDBundle.message("content.root.is.not.mapped", unmappedContentRoots.iterator().next());
      } else {
        message = WDBundle.message("content.roots.are.not.mapped");
      }
      return Pair.create(message, fix);
    }

    return null;
  }

  private static @Nls(capitalization = Nls.Capitalization.Sentence) @Nullable
  String validate(SettingsDeployable server, DeploymentPathMapping pathMapping, @NotNull ProjectFileIndex index,
                  @Nullable Set<String> unmappedContentRoots, boolean single) {
    if (StringUtil.isEmpty(pathMapping.getLocalPath())) return WDBundle.message("local.path.is.empty");
    if (server != null && PublishUtils.needsTransfer(server.getAccessType())) {
      if (StringUtil.isEmpty(pathMapping.getDeployPath())) {
        if (single) return WDBundle.message("deploy.path.is.empty");
        return WDBundle.message("deploy.path.is.empty.for", pathMapping.getPresentableLocalPath());
      }
      String validationError = DeploymentPathMapping.validateDeployPath(pathMapping.getDeployPath(), server.getAccessType().isProtocolBased());
      if (validationError != null) {
        return validationError;
      }
    }
    if (StringUtil.isEmpty(pathMapping.getWebPath())) {
      if (single) return WDBundle.message("web.path.is.empty");
      return WDBundle.message("web.path.is.empty.for", pathMapping.getPresentableLocalPath());
    }
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(pathMapping.getPresentableLocalPath());
    if (file == null) {
      return WDBundle.message("local.item.not.found", pathMapping.getPresentableLocalPath());
    }
    VirtualFile contentRoot = index.getContentRootForFile(file);
    if (contentRoot == null) {
      return WDBundle.message("item.is.out.of.project", pathMapping.getPresentableLocalPath());
    }
    if (unmappedContentRoots != null) {
      unmappedContentRoots.remove(contentRoot.getPresentableUrl());
    }
    return null;
  }

  public JComponent getPreferredFocusedComponent() {
    if (myPathMappings.size() > 1) {
      return myPathsTable;
    }
    if (StringUtil.isEmpty(myLocalPathField.getText())) {
      return myLocalPathField.getTextField();
    }
    if (StringUtil.isEmpty(myDeployPathField.getText())) {
      return myDeployPathField.getTextField();
    }
    if (StringUtil.isEmpty(myWebPathField.getText())) {
      return myWebPathField;
    }
    return myLocalPathField.getTextField();
  }

  public static void chooseRemotePath(JTextField textField,
                                      boolean foldersOnly,
                                      @NlsContexts.DialogTitle String title,
                                      DeploymentConfigurableTabProvider.ServerStateProvider serverStateProvider,
                                      Project project,
                                      JPanel contentPane) {
    SettingsDeployable server = serverStateProvider.compute();
    String error = server.validateFastInternal();
    if (error != null) {
      Messages.showErrorDialog(contentPane, WDBundle.message("server.invalid", serverStateProvider.getServerName(), error));
      return;
    }

    if (!AuthHelper.ensureAuthSpecified(project, server, false, ConnectionOwnerFactory.createConnectionOwner(contentPane))) {
      return;
    }

    if (server.getAccessType().isProtocolBased()) {
      WebServerConfig.RemotePath initialPath = new WebServerConfig.RemotePath(textField.getText());
      ServerBrowserDialog browserDialog =
        new ServerBrowserDialog(
          project,
          server,
          title,
          foldersOnly,
          FileTransferConfig.Origin.Default,
          initialPath
        );
      browserDialog.show();
      serverStateProvider.updateAuth(server);

      if (browserDialog.isOK()) {
        final WebServerConfig.RemotePath path = browserDialog.getPath();
        if (path != null) {
          textField.setText(path.path);
        }
      }
    }
    else {
      Ref<VirtualFile> mountedRoot = new Ref<>();
      ProgressManager.getInstance().runProcessWithProgressSynchronously(
        () -> mountedRoot.set(LocalFileSystem.getInstance().findFileByPath(server.getMountedFolder())),
        WDBundle.message("resolving.mounted.root"), false, project);
      if (mountedRoot.isNull() || !mountedRoot.get().isValid()) {
        Messages.showErrorDialog(contentPane, WDBundle.message("mounted.folder.not.found", FileUtil.toSystemDependentName(server.getMountedFolder())));
        return;
      }

      FileChooserDescriptor chooserDescriptor = new FileChooserDescriptor(false, true, false, true, false, false) {
        @Override
        public boolean isFileSelectable(VirtualFile file) {
          return VfsUtilCore.isAncestor(mountedRoot.get(), file, false);
        }
      };
      chooserDescriptor.setTitle(title);
      String relativePath = textField.getText();
      VirtualFile initialFile = VirtualFileManager.getInstance().findFileByUrl(mountedRoot.get().getUrl() + "/" + relativePath);
      if (initialFile == null) initialFile = mountedRoot.get();
      VirtualFile file = FileChooser.chooseFile(chooserDescriptor, textField, project, initialFile);
      if (file != null) {
        if (!chooserDescriptor.isFileSelectable(file)) {
          Messages.showWarningDialog(
            project,
            WDBundle.message("deployment.path.0.is.out.of.root.folder.1", file.getPath(), mountedRoot.get().getPath()),
            WDBundle.message("deploy.path.column.name"));
          return;
        }
        String newRelativePath = VfsUtilCore.getRelativePath(file, mountedRoot.get(), File.separatorChar);
        if (StringUtil.isEmpty(newRelativePath)) newRelativePath = File.separator;
        textField.setText(newRelativePath);
      }
    }
  }

  private interface SetterColumn {
    void doSetValue(DeploymentPathMapping item, String value);
  }

  private final class IconColumn extends ColumnInfo<DeploymentPathMapping, Object> {
    private IconColumn() {
      super(" ");
    }

    @Override
    public String valueOf(DeploymentPathMapping item) {
      return null;
    }

    @Override
    public int getWidth(final JTable table) {
      return UIUtil.getBalloonWarningIcon().getIconWidth() + 2;
    }

    @Override
    public TableCellRenderer getRenderer(final DeploymentPathMapping pathMapping) {
      return new WarningIconCellRenderer(() -> myWarnings.get(pathMapping));
    }
  }

  private final class LocalPathColumn extends ColumnInfo<DeploymentPathMapping, String> implements SetterColumn {
    private final Comparator<DeploymentPathMapping> COMPARATOR = MappingsConfigurableForm.createComparator(this);

    private LocalPathColumn() {
      super(WDBundle.message("local.path.column.name"));
    }

    @Override
    public String valueOf(DeploymentPathMapping item) {
      return item.getLocalPath();
    }

    @Override
    public boolean isCellEditable(DeploymentPathMapping item) {
      return true;
    }

    @Override
    public void setValue(DeploymentPathMapping item, String value) {
      doSetValue(item, value);
      updateMessage(null, null);
    }

    @Override
    public void doSetValue(DeploymentPathMapping item, String value) {
      item.setLocalPath(value);
    }

    @Override
    public TableCellEditor getEditor(DeploymentPathMapping pathMapping) {
      return new LocalPathCellEditor(WDBundle.message("mappings.choose.local.path.title"), myProject);
    }

    @NotNull
    @Override
    public Comparator<DeploymentPathMapping> getComparator() {
      return COMPARATOR;
    }
  }

  private final class DeployPathColumn extends ColumnInfo<DeploymentPathMapping, String> implements SetterColumn {
    private final Comparator<DeploymentPathMapping> COMPARATOR = MappingsConfigurableForm.createComparator(this);

    private DeployPathColumn() {
      super(WDBundle.message("deploy.path.column.name"));
    }

    @Override
    public String valueOf(DeploymentPathMapping item) {
      return item.getDeployPath();
    }

    @Override
    public boolean isCellEditable(DeploymentPathMapping item) {
      return true;
    }

    @Override
    public void setValue(DeploymentPathMapping item, String value) {
      doSetValue(item, value);
      updateMessage(null, null);
    }

    @Override
    public void doSetValue(DeploymentPathMapping item, String value) {
      item.setDeployPath(value);
    }

    @Override
    public TableCellEditor getEditor(DeploymentPathMapping pathMapping) {
      return new LocalPathCellEditor(myProject) {
        @Override
        protected ActionListener createActionListener(JTable table) {
          return e -> chooseRemotePath(
            myComponent.getChildComponent(), true, WDBundle.message("choose.deployment.path"),
            myServerStateProvider, myProject, myContentPane);
        }
      };
    }

    @NotNull
    @Override
    public Comparator<DeploymentPathMapping> getComparator() {
      return COMPARATOR;
    }
  }

  private final class WebPathColumn extends ColumnInfo<DeploymentPathMapping, String> implements SetterColumn {
    private final Comparator<DeploymentPathMapping> COMPARATOR = MappingsConfigurableForm.createComparator(this);

    private WebPathColumn() {
      super(WDBundle.message("web.path.column.name"));
    }

    @Override
    public String valueOf(DeploymentPathMapping item) {
      return item.getWebPath();
    }

    @Override
    public boolean isCellEditable(DeploymentPathMapping item) {
      return true;
    }

    @Override
    public void setValue(DeploymentPathMapping item, String value) {
      doSetValue(item, value);
      updateMessage(null, null);
    }

    @Override
    public void doSetValue(DeploymentPathMapping item, String value) {
      item.setWebPath(value);
    }

    @Override
    public TableCellEditor getEditor(DeploymentPathMapping pathMapping) {
      return new AbstractTableCellEditor() {
        JTextField myComponent;

        @Override
        public Object getCellEditorValue() {
          return myComponent.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
          myComponent = new JTextField();
          myComponent.setText((String)value);
          return myComponent;
        }
      };
    }

    @Nullable
    @Override
    public Comparator<DeploymentPathMapping> getComparator() {
      return COMPARATOR;
    }
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myContentPane = new JPanel();
    myContentPane.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
    myComplexViewPanel = panel1;
    myContentPane.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    panel1.add(myTablePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(-1, 100), null));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(3, 2, new Insets(5, 8, 0, 8), 0, -1));
    mySimpleViewPanel = panel2;
    myContentPane.add(panel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel label1 = new JLabel();
    myDeployPathLabel = label1;
    this.$$$loadLabelText$$$(label1, DynamicBundle.getBundle("messages/WDBundle", MappingsConfigurableForm.class).getString("mappings.deployment.path"));
    panel2.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label2 = new JLabel();
    this.$$$loadLabelText$$$(label2, DynamicBundle.getBundle("messages/WDBundle", MappingsConfigurableForm.class).getString("mappings.web.path"));
    panel2.add(label2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label3 = new JLabel();
    this.$$$loadLabelText$$$(label3, DynamicBundle.getBundle("messages/WDBundle", MappingsConfigurableForm.class).getString("mappings.local.path"));
    panel2.add(label3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final com.intellij.openapi.ui.TextFieldWithBrowseButton textFieldWithBrowseButton1 = new com.intellij.openapi.ui.TextFieldWithBrowseButton();
    myLocalPathField = textFieldWithBrowseButton1;
    panel2.add(textFieldWithBrowseButton1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final TextFieldWithBrowseButton.NoPathCompletion noPathCompletion1 = new TextFieldWithBrowseButton.NoPathCompletion();
    myDeployPathField = noPathCompletion1;
    panel2.add(noPathCompletion1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JTextField textField1 = new JTextField();
    myWebPathField = textField1;
    panel2.add(textField1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(4, 1, new Insets(5, 8, 5, 8), -1, -1));
    myContentPane.add(panel3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myLegendLabel.setText("-----");
    panel3.add(myLegendLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final Spacer spacer1 = new Spacer();
    panel3.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JPanel panel4 = new JPanel();
    panel4.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
    panel3.add(panel4, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel label4 = new JLabel();
    myMessageLabel = label4;
    label4.setText("---");
    panel4.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    panel4.add(spacer2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final HyperlinkLabel hyperlinkLabel1 = new HyperlinkLabel();
    myFixLink = hyperlinkLabel1;
    panel4.add(hyperlinkLabel1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JButton button1 = new JButton();
    myAddAnotherMappingButton = button1;
    this.$$$loadButtonText$$$(button1, DynamicBundle.getBundle("messages/WDBundle", MappingsConfigurableForm.class).getString("mappings.add.new.mapping"));
    panel3.add(button1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    label2.setLabelFor(textField1);
    label3.setLabelFor(textFieldWithBrowseButton1);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myContentPane;
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadButtonText$$$(AbstractButton component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
