/*
 * Edits which services a cloud application is bound to, as a table with one row per available
 * service. On reset, each service in the model's domain becomes a row, marked active when its name
 * is among the application's service names. On apply, the rows are turned back into a new service
 * list and a new domain, which replace both values in the model. The rows carry the state between
 * these two steps, and each column reads or writes one row field. The Active checkbox column
 * exists only in manage mode.
 */
package com.intellij.javaee.cloudfoundry.application.service;

import com.intellij.javaee.cloudfoundry.agent.service.CFAppServices;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesDomainImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceWrapper;
import com.intellij.javaee.cloudfoundry.agent.service.CFServicesDomain;
import com.intellij.javaee.oss.cloud.server.config.TableConfigEditor;
import com.intellij.javaee.oss.util.Column;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class AppServicesEditor extends TableConfigEditor<CFAppServicesModel, CFServicesDomain, AppServicesEditor.ServiceRow, AppServicesEditor.ServiceColumn, CFServiceWrapper, NewAppServiceEditor> {
  private JPanel myMainPanel;
  private JPanel myServicesPanel;

  /**
   * One table row, pairing a service with a mutable active flag that starts false, so rows made by
   * wrapItem2Row begin inactive until the Active column sets them.
   */
  public static class ServiceRow {
    private final CFServiceWrapper myServiceWrapper;
    private boolean myActive = false;

    public ServiceRow(CFServiceWrapper serviceWrapper) {
      myServiceWrapper = serviceWrapper;
    }

    public CFServiceWrapper getServiceWrapper() {
      return myServiceWrapper;
    }

    public boolean isActive() {
      return myActive;
    }

    public void setActive(boolean active) {
      myActive = active;
    }

    public String getName() {
      return getServiceWrapper().getName();
    }
  }

  public static abstract class ServiceColumn extends Column<ServiceRow> {
    public ServiceColumn(final String name) {
      super(name);
    }
  }

  /**
   * Builds the columns in display order. For example, manageMode false gives four columns (Name,
   * Vendor, Version, Tier), and true gives five, with Active first as the only editable one.
   */
  private static ServiceColumn[] createColumns(boolean manageMode) {
    List<ServiceColumn> result = new ArrayList<>();
    if (manageMode) {
      result.add(new ActiveColumn());
    }
    result.add(new NameColumn());
    result.add(new VendorColumn());
    result.add(new VersionColumn());
    result.add(new TierColumn());
    return result.toArray(new ServiceColumn[0]);
  }

  public AppServicesEditor(boolean manageMode) {
    super(createColumns(manageMode));
    // Builds the panels after super has received the columns; myMainPanel stays null until this
    // runs, and createEditor returns it.
    setupUI();
  }

  @Override
  protected void doResetEditorFrom(CFAppServicesModel servicesModel, List<ServiceRow> rows) {
    // The set makes each name lookup cheap and ignores duplicate names. A bound name with no
    // matching available service gets no row, so the next apply drops it.
    Set<String> activeServiceNames = new HashSet<String>(servicesModel.getAppServices().getServiceNames());
    for (CFServiceWrapper serviceWrapper : servicesModel.getAppServicesDomain().getAvailableServices()) {
      ServiceRow row = new ServiceRow(serviceWrapper);
      row.setActive(activeServiceNames.contains(row.getName()));
      rows.add(row);
    }
  }

  @Override
  protected void doApplyEditorTo(CFAppServicesModel servicesModel, List<ServiceRow> rows) throws ConfigurationException {
    // Every row goes into the domain in row order, but only active rows add a name. For example,
    // rows A (active), B and C (active) give a domain of A, B, C and the service names [A, C].
    List<CFServiceWrapper> services = new ArrayList<CFServiceWrapper>();
    List<String> activeServiceNames = new ArrayList<String>();
    for (ServiceRow row : rows) {
      services.add(row.getServiceWrapper());
      if (row.isActive()) {
        activeServiceNames.add(row.getName());
      }
    }
    // New objects replace both model values instead of changing the ones read during reset.
    CFAppServices appServices = new CFAppServicesImpl();
    appServices.setServiceNames(activeServiceNames);
    servicesModel.setAppServices(appServices);
    servicesModel.setAppServicesDomain(new CFAppServicesDomainImpl(services));
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return myMainPanel;
  }

  private void createUIComponents() {
    // Must run before myMainPanel is filled, because the panel it returns is added to row 0 of the
    // grid.
    myServicesPanel = createTablePanel();
  }

  @Override
  protected NewAppServiceEditor createItemEditor(CFServicesDomain domain) {
    // Each item editor is built from the services domain passed in.
    return new NewAppServiceEditor(domain);
  }

  @Override
  protected ServiceRow wrapItem2Row(CFServiceWrapper item) {
    return new ServiceRow(item);
  }

  private static class ActiveColumn extends ServiceColumn {
    ActiveColumn() {
      super("Active");
    }

    public boolean isEditable() {
      return true;
    }

    public Class<?> getValueClass() {
      return Boolean.class;
    }

    public Object getColumnValue(ServiceRow service) {
      // Boxes the flag, and setColumnValue casts the edited value back to Boolean, matching the
      // value class declared above.
      return service.isActive();
    }

    @Override
    public void setColumnValue(ServiceRow service, Object aValue) {
      service.setActive((Boolean) aValue);
    }

    public boolean needPack() {
      return true;
    }
  }

  private static class NameColumn extends ServiceColumn {
    NameColumn() {
      super("Name");
    }

    public Object getColumnValue(ServiceRow service) {
      return service.getName();
    }
  }

  private static class VendorColumn extends ServiceColumn {
    VendorColumn() {
      super("Vendor");
    }

    public Object getColumnValue(ServiceRow service) {
      return service.getServiceWrapper().getVendor();
    }
  }

  private static class VersionColumn extends ServiceColumn {
    VersionColumn() {
      super("Version");
    }

    public Object getColumnValue(ServiceRow service) {
      return service.getServiceWrapper().getVersion();
    }
  }

  private static class TierColumn extends ServiceColumn {
    TierColumn() {
      super("Tier");
    }

    public Object getColumnValue(ServiceRow service) {
      return service.getServiceWrapper().getTier();
    }
  }


  private void setupUI() {
    createUIComponents();

    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
    // Row 0 holds the table, which may shrink or grow, while the spacer in row 1 wants to grow and
    // takes the leftover height.
    myMainPanel.add(myServicesPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    final Spacer spacer1 = new Spacer();
    myMainPanel.add(spacer1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel as createEditor.
    return myMainPanel;
  }

}
