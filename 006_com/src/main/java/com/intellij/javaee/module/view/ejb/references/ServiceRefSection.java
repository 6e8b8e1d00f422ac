/*
 * Defines the table for the service-ref children of a JNDI environment refs group, with columns
 * for name, type, description, service interface and WSDL file, and a dialog tab for one
 * reference. Both the type and interface columns edit class names through class editors built from
 * the group's project and resolve scope. The class is abstract and does not override isVisible.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.ServiceRef;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.PsiClassTableCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public abstract class ServiceRefSection extends OneTabDialogSection<ServiceRef> {
  /**
   * Parent group from the constructor; it supplies the DOM manager, project and resolve scope, and
   * is returned as the parent element.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public ServiceRefSection(final JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<ServiceRef, ?>[] createColumnInfos() {
    // The tag strings used below must each name a fixed child of ServiceRef in this generic info.
    final DomGenericInfo genericInfo = myGroup.getManager().getGenericInfo(ServiceRef.class);

    // The array order is the column order. The type and interface columns each get their own
    // PsiClassTableCellEditor instance, with the same project and scope. The name and WSDL-file
    // columns are plain text fields.
    return new ColumnInfo[] {
      new ChildGenericValueColumnInfo<ServiceRef>(
        J2EEBundle.message("title.module.service.references"),
        genericInfo.getFixedChildDescription("service-ref-name"),
        new DefaultCellEditor(new JTextField())
      ),
      new ChildGenericValueColumnInfo<ServiceRef>(
        J2EEBundle.message("column.name.service.reference.type"),
        genericInfo.getFixedChildDescription("service-ref-type"),
        new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope())
      ),
      new DescriptionChildColumnInfo<ServiceRef>(),
      new ChildGenericValueColumnInfo<ServiceRef>(
        J2EEBundle.message("column.name.service.reference.interface"),
        genericInfo.getFixedChildDescription("service-interface"),
        new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope())
      ),
      new ChildGenericValueColumnInfo<ServiceRef>(
        J2EEBundle.message("column.name.service.reference.wsdl.file"),
        genericInfo.getFixedChildDescription("wsdl-file"),
        new DefaultCellEditor(new JTextField())
      ),
    };
  }

  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myGroup;
  }

  @NotNull
  public String getSubTagName() {
    return "service-ref";
  }

  protected String getHelpId() {
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createWebServiceReference";
  }

  protected DialogCommittableTab<ServiceRef> createDialogCommittableTab(final DialogElementWrapper<ServiceRef> domElement) {
    // The dialog tab is created over the wrapper passed in, so edits in the tab apply to that
    // row's reference.
    return new WebServiceReferenceComponent(domElement);
  }
}
