package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.DynamicBundle;
import com.intellij.icons.AllIcons;
import com.intellij.ide.wizard.AbstractWizardStepEx;
import com.intellij.ide.wizard.CommitStepCancelledException;
import com.intellij.ide.wizard.CommitStepException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.table.TableView;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.auth.AuthHelper;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChooseServerStep extends BaseStep {
  private static final Logger LOG = Logger.getInstance(ChooseServerStep.class);

  public static final Object ID = ChooseServerStep.class;

  private JRadioButton myUseExistingServerRB;
  private JRadioButton myAddNewServerRB;
  private TableView<WebServerConfig> myServersTable;
  private JPanel myContentPane;

  private JCheckBox myDontCheckHttpCheckBox;
  private JLabel myMessageLabel;

  private final Set<CreateProjectModel.Scenario> myWasEverShownFor;
  private int myLastSelected;

  private static Comparator<WebServerConfig> createComparator(ColumnInfo<WebServerConfig, String> columnInfo) {
    return (o1, o2) -> {
      if (o1 == null && o2 == null) return 0;
      if (o1 == null) return -1;
      if (o2 == null) return 1;
      return StringUtil.compare(columnInfo.valueOf(o1), columnInfo.valueOf(o2), true);
    };
  }

  private static final ColumnInfo NAME_COLUMN =
    new ColumnInfo<WebServerConfig, String>(WDBundle.message("create.web.project.server.table.name.column")) {

      private final Comparator<WebServerConfig> COMPARATOR = createComparator(this);

      @Override
      public String valueOf(WebServerConfig config) {
        return config.getName();
      }

      @Override
      public TableCellRenderer getRenderer(final WebServerConfig item) {
        return new DefaultTableCellRenderer() {
          public JLabel getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = ((JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
            Icon icon = item.getIcon();
            if (item.validateFast() != null) {
              icon = new LayeredIcon(icon, AllIcons.General.WarningDecorator);
            }
            label.setIcon(icon);
            label.setDisabledIcon(icon);
            return label;
          }
        };
      }

      @Nullable
      @Override
      public Comparator<WebServerConfig> getComparator() {
        return COMPARATOR;
      }
    };

  private static final ColumnInfo HOST_COLUMN =
    new ColumnInfo<WebServerConfig, String>(WDBundle.message("create.web.project.server.table.host.column")) {
      private final Comparator<WebServerConfig> COMPARATOR = createComparator(this);

      @Override
      public String valueOf(WebServerConfig item) {
        return item.getFileTransferConfig().getDisplayName();
      }

      @Override
      public TableCellRenderer getRenderer(WebServerConfig o) {
        return new DefaultTableCellRenderer();
      }

      @Nullable
      @Override
      public Comparator<WebServerConfig> getComparator() {
        return COMPARATOR;
      }
    };

  private static final ColumnInfo URL_COLUMN =
    new ColumnInfo<WebServerConfig, String>(WDBundle.message("create.web.project.server.table.url.column")) {
      private final Comparator<WebServerConfig> COMPARATOR = createComparator(this);

      @Override
      public String valueOf(WebServerConfig item) {
        return item.getUrl();
      }

      @Override
      public TableCellRenderer getRenderer(WebServerConfig o) {
        return new DefaultTableCellRenderer();
      }

      @Nullable
      @Override
      public Comparator<WebServerConfig> getComparator() {
        return COMPARATOR;
      }
    };

  private static final ColumnInfo MOUNTED_FOLDER_COLUMN =
    new ColumnInfo<WebServerConfig, String>(WDBundle.message("create.web.project.server.table.mounted.folder.column")) {
      private final Comparator<WebServerConfig> COMPARATOR = createComparator(this);

      @Override
      public String valueOf(WebServerConfig item) {
        return item.getFileTransferConfig().getMountedFolder();
      }

      @Override
      public TableCellRenderer getRenderer(WebServerConfig o) {
        return new DefaultTableCellRenderer();
      }

      @Nullable
      @Override
      public Comparator<WebServerConfig> getComparator() {
        return COMPARATOR;
      }

    };

  public ChooseServerStep(CreateProjectModel model) {
    super(getTitle(model.scenario), model);

    $$$setupUI$$$();
    myWasEverShownFor = EnumSet.noneOf(CreateProjectModel.Scenario.class);
    myServersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myServersTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        fireStateChanged();
        updateMessage();
      }
    });

    ActionListener actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateUi();
        fireStateChanged();
      }
    };

    myUseExistingServerRB.addActionListener(actionListener);
    myAddNewServerRB.addActionListener(actionListener);

    myMessageLabel.setIcon(UIUtil.getBalloonWarningIcon());
  }

  private static String getTitle(CreateProjectModel.Scenario scenario) {
    return WDBundle.message(scenario == CreateProjectModel.Scenario.LocalServer ? "create.web.project.choose.local.server.step.title"
                                                                                : "create.web.project.choose.remote.server.step.title");
  }

  private void updateUi() {
    if (myUseExistingServerRB.isSelected()) {
      if (myLastSelected != -1) {
        myServersTable.getSelectionModel().setSelectionInterval(myLastSelected, myLastSelected);
      }
    }
    else {
      myLastSelected = myServersTable.getSelectedRow();
      myServersTable.getSelectionModel().clearSelection();
    }
  }

  @NotNull
  public Object getStepId() {
    Object id = ID;
    if (id == null) {
      $$$reportNull$$$0(0);
    }
    return id;
  }

  public Object getNextStepId() {
    if (myUseExistingServerRB.isSelected()) {
      return myModel.scenario == CreateProjectModel.Scenario.LocalServer ? ChooseWebPathStep.ID : ChooseRemotePathStep.ID;
    }
    else {
      return AddServerStep.ID;
    }
  }

  public Object getPreviousStepId() {
    if (myModel.scenario == CreateProjectModel.Scenario.LocalServer) {
      return FileChooserStep.ID_LOCAL_SERVER;
    }
    else {
      return myModel.isDefaultConfigUsed() ? SpecifyLocalPathStep.ID : PublishOptionsStep.ID;
    }
  }

  public boolean isComplete() {
    if (myModel.scenario == CreateProjectModel.Scenario.NoServer) {
      return true;
    }

    if (!myWasEverShownFor.contains(myModel.scenario)) {
      // servers are not loaded yet
      return true;
    }

    if (myAddNewServerRB.isSelected()) {
      return true;
    }
    else {
      return validate() == null && myServersTable.getSelectedRowCount() > 0;
    }
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @Nullable
  protected String validate() {
    if (myModel.scenario == CreateProjectModel.Scenario.MountedServer &&
        myUseExistingServerRB.isSelected() && myServersTable.getSelectedObject() != null) {
      File mountedFolder = new File(myServersTable.getSelectedObject().getFileTransferConfig().getMountedFolder());
      File localPath = new File(myModel.localPath);

      if (VfsUtilCore.isAncestor(mountedFolder, localPath, false)) {
        return WDBundle.message("path.is.under.mounted.folder", mountedFolder);
      }
    }

    return null;
  }

  public void commit(AbstractWizardStepEx.CommitType commitType) throws CommitStepException {
    if (commitType == AbstractWizardStepEx.CommitType.Prev) {
      return;
    }

    if (myUseExistingServerRB.isSelected()) {
      WebServerConfig server = myServersTable.getSelectedObject();

      checkConnection(Deployable.create(server, null), myContentPane, !myDontCheckHttpCheckBox.isSelected());

      myModel.setServer(server);
    }
  }

  public static void checkConnection(final Deployable server, JComponent parent, boolean checkHttp) throws CommitStepException {
    String message = server.validateFast();
    if (message != null) {
      throw new CommitStepException(WDBundle.message("server.invalid", server.getName(), message));
    }

    if (server.needsTransfer() && !AuthHelper.ensureAuthSpecified(null, server, parent)) {
      throw new CommitStepCancelledException();
    }

    try {
      String title = WDBundle.message("checking.connection", server.getName());
      PublishUtils.testConnection(server, parent, title, checkHttp);
    }
    catch (FileSystemException e) {
      LOG.warn(e);
      PublishUtils.showLoginDialogAfterAuthFail(e, server);
      throw new CommitStepException(WDBundle.message("connection.to.failed", server.getName(), PublishUtils.getMessage(e, false)));
    }
    catch (ProcessCanceledException e) {
      throw new CommitStepCancelledException();
    }
  }

  public JComponent getInnerComponent() {
    return myContentPane;
  }

  public JComponent getPreferredFocusedComponent() {
    return myUseExistingServerRB.isSelected() ? myServersTable : myAddNewServerRB;
  }

  public void doInit() {
    setTitle(getTitle(myModel.scenario));

    myAddNewServerRB.setText(WDBundle.message(myModel.scenario == CreateProjectModel.Scenario.LocalServer ?
                                                "create.web.project.add.local.server.rb.text" :
                                                "create.web.project.add.remote.server.rb.text"));

    myWasEverShownFor.add(myModel.scenario);

    List<WebServerConfig> servers = myModel.getServersForCurrentScenario();
    ColumnInfo[] columns;
    if (myModel.scenario == CreateProjectModel.Scenario.LocalServer) {
      columns = new ColumnInfo[]{NAME_COLUMN, URL_COLUMN};
    }
    else if (myModel.scenario == CreateProjectModel.Scenario.FtpSftpServer) {
      columns = new ColumnInfo[]{NAME_COLUMN, HOST_COLUMN, URL_COLUMN};
    }
    else {
      columns = new ColumnInfo[]{NAME_COLUMN, MOUNTED_FOLDER_COLUMN, URL_COLUMN};
    }

    myServersTable.setModelAndUpdateColumns(new ListTableModel(columns, servers, 0));

    int select = myModel.getServer() != null ? servers.indexOf(myModel.getServer()) : -1;
    if (select == -1 && !servers.isEmpty()) {
      select = 0;
    }
    myUseExistingServerRB.setSelected(true);
    if (select != -1) {
      myServersTable.getSelectionModel().setSelectionInterval(select, select);
    }
    myLastSelected = -1;
    updateUi();
    updateMessage();
  }

  public String getHelpId() {
    return myModel.scenario == CreateProjectModel.Scenario.LocalServer ?
           "reference.dialogs.new.project.from.existing.files.specify.local.server" :
           "reference.dialogs.new.project.from.existing.files.specify.remote.server";
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  protected String getSummaryText() {
    String result = WDBundle.message(myModel.scenario == CreateProjectModel.Scenario.LocalServer ?
                                     "create.web.project.choose.local.server.step.summary" :
                                     "create.web.project.choose.remote.server.step.summary");
    if (result == null) {
      $$$reportNull$$$0(1);
    }
    return result;
  }

  private void updateMessage() {
    String message = validate();
    myMessageLabel.setText(message);
    myMessageLabel.setVisible(message != null);
  }

  private static void $$$reportNull$$$0(int index) {
    String methodName = index == 1 ? "getSummaryText" : "getStepId";
    throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                  "com/jetbrains/plugins/webDeployment/actions/createproject/ChooseServerStep",
                                                  methodName));
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myContentPane = new JPanel();
    myContentPane.setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myUseExistingServerRB = new JRadioButton();
    myUseExistingServerRB.setSelected(true);
    this.$$$loadButtonText$$$(myUseExistingServerRB, DynamicBundle.getBundle("messages/WDBundle", ChooseServerStep.class).getString("choose.server.step.use.existing.server"));
    myContentPane.add(myUseExistingServerRB, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JScrollPane scrollPane1 = new JBScrollPane();
    myContentPane.add(scrollPane1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myServersTable = new TableView();
    scrollPane1.setViewportView(myServersTable);
    myAddNewServerRB = new JRadioButton();
    this.$$$loadButtonText$$$(myAddNewServerRB, DynamicBundle.getBundle("messages/WDBundle", ChooseServerStep.class).getString("choose.server.step.add.new.remote.server"));
    myContentPane.add(myAddNewServerRB, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myDontCheckHttpCheckBox = new JCheckBox();
    this.$$$loadButtonText$$$(myDontCheckHttpCheckBox, DynamicBundle.getBundle("messages/WDBundle", ChooseServerStep.class).getString("do.not.check.http"));
    myContentPane.add(myDontCheckHttpCheckBox, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myMessageLabel = new JLabel();
    myMessageLabel.setText("---");
    myContentPane.add(myMessageLabel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final ButtonGroup buttonGroup;
    buttonGroup = new ButtonGroup();
    buttonGroup.add(myUseExistingServerRB);
    buttonGroup.add(myAddNewServerRB);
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
