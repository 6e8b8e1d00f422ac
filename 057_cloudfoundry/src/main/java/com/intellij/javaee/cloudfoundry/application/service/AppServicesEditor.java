/*
 * Shows the available services in a table and lets the user tick the ones the application uses. On
 * reset, each available service becomes a ServiceRow, and the row is ticked when its name is among
 * the model's service names. On apply, every row is written back as a new available-services
 * domain, and the ticked names become a new services object in the model. createItemEditor returns
 * a NewAppServiceEditor for defining a service, and wrapItem2Row turns such a service into an
 * unticked row. The UI is built in the constructor, right after the columns are handed to the
 * superclass.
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
   * Builds the columns in display order. The Active column comes first and is only added when
   * showActiveColumn is true, so the table has five columns or four.
   */
  private static ServiceColumn[] createColumns(boolean showActiveColumn) {
    List<ServiceColumn> result = new ArrayList<ServiceColumn>();
    if (showActiveColumn) {
      result.add(new ActiveColumn());
    }
    result.add(new NameColumn());
    result.add(new VendorColumn());
    result.add(new VersionColumn());
    result.add(new TierColumn());
    return result.toArray(new ServiceColumn[result.size()]);
  }

  public AppServicesEditor(boolean showActiveColumn) {
    super(createColumns(showActiveColumn));
    // setupUI creates myServicesPanel through createUIComponents before laying it out. Without
    // this call myMainPanel stays null and createEditor returns null.
    setupUI();
  }

  /**
   * Appends to rows without clearing it. Example: available mysql and redis with names {redis}
   * gives mysql unticked and redis ticked. A model name with no matching available service gets no
   * row. A null domain or services object throws NullPointerException.
   */
  protected void doResetEditorFrom(CFAppServicesModel model, List<ServiceRow> rows) {
    // Copied into a HashSet so each contains check is a hash lookup, and duplicate names collapse.
    Set<String> serviceNames = new HashSet<String>(model.getAppServices().getServiceNames());

    for (CFServiceWrapper serviceWrapper : model.getAppServicesDomain().getAvailableServices()) {
      ServiceRow row = new ServiceRow(serviceWrapper);
      row.setActive(serviceNames.contains(row.getName()));
      rows.add(row);
    }
  }

  /**
   * Rebuilds both model values instead of editing them in place. Every row goes into the domain,
   * ticked or not. Only ticked rows add their names, in row order.
   */
  protected void doApplyEditorTo(CFAppServicesModel model, List<ServiceRow> rows) throws ConfigurationException {
    List<CFServiceWrapper> availableServices = new ArrayList<CFServiceWrapper>();
    List<String> activeServiceNames = new ArrayList<String>();

    for (ServiceRow row : rows) {
      availableServices.add(row.getServiceWrapper());

      if (row.isActive()) {
        activeServiceNames.add(row.getName());
      }
    }

    // A fresh object replaces the model's previous services, so any reference to the old one no
    // longer reflects the edit.
    CFAppServices services = new CFAppServicesImpl();
    services.setServiceNames(activeServiceNames);
    model.setAppServices(services);
    model.setAppServicesDomain(new CFAppServicesDomainImpl(availableServices));
  }

  @NotNull
  protected JComponent createEditor() {
    return myMainPanel;
  }

  /**
   * Runs first in setupUI, so the panel exists when the layout adds it.
   */
  private void createUIComponents() {
    myServicesPanel = createTablePanel();
  }

  protected NewAppServiceEditor createItemEditor(CFServicesDomain servicesDomain) {
    return new NewAppServiceEditor(servicesDomain);
  }

  protected ServiceRow wrapItem2Row(CFServiceWrapper item) {
    // New rows start unticked, because myActive defaults to false.
    return new ServiceRow(item);
  }

  /**
   * Pairs a service wrapper, fixed at construction, with the Active flag the table edits. The name
   * is read from the wrapper on every call.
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
    public ServiceColumn(String name) {
      super(name);
    }
  }

  /**
   * Reports Boolean as its value class and accepts edits, which go straight to the row's active
   * flag.
   */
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

    @Override
    public Object getColumnValue(ServiceRow row) {
      return row.isActive();
    }

    @Override
    public void setColumnValue(ServiceRow row, Object value) {
      // Unboxes directly. A non-Boolean value throws ClassCastException, and null throws
      // NullPointerException.
      row.setActive(((Boolean)value).booleanValue());
    }

    public boolean needPack() {
      return true;
    }
  }

  /**
   * This column and the next three only override getColumnValue, reading their field from the
   * wrapped service on every call.
   */
  private static class NameColumn extends ServiceColumn {
    NameColumn() {
      super("Name");
    }

    @Override
    public Object getColumnValue(ServiceRow row) {
      return row.getName();
    }
  }

  private static class VendorColumn extends ServiceColumn {
    VendorColumn() {
      super("Vendor");
    }

    @Override
    public Object getColumnValue(ServiceRow row) {
      return row.getServiceWrapper().getVendor();
    }
  }

  private static class VersionColumn extends ServiceColumn {
    VersionColumn() {
      super("Version");
    }

    @Override
    public Object getColumnValue(ServiceRow row) {
      return row.getServiceWrapper().getVersion();
    }
  }

  private static class TierColumn extends ServiceColumn {
    TierColumn() {
      super("Tier");
    }

    @Override
    public Object getColumnValue(ServiceRow row) {
      return row.getServiceWrapper().getTier();
    }
  }

  /**
   * A two-row grid: the table panel fills row 0 and may grow or shrink, while a spacer in row 1
   * takes the leftover height.
   */
  private void setupUI() {
    createUIComponents();
    final JPanel panel1 = new JPanel();
    myMainPanel = panel1;
    panel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
    panel1.add(myServicesPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel as createEditor.
    return myMainPanel;
  }
}
