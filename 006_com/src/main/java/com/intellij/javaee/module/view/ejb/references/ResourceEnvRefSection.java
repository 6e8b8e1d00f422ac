/*
 * Defines the table for the resource-env-ref children of a JNDI environment refs group, with name,
 * type and description columns, and a dialog tab for editing one reference. The type column edits
 * class names through a class editor built from the group's project and resolve scope. The class
 * is abstract and does not override isVisible.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.ResourceEnvRef;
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

public abstract class ResourceEnvRefSection extends OneTabDialogSection<ResourceEnvRef> {
  /**
   * Parent group from the constructor; it supplies the DOM manager, project and resolve scope, and
   * is returned as the parent element.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public ResourceEnvRefSection(final JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<ResourceEnvRef, ?>[] createColumnInfos() {
    // The tag strings used below must each name a fixed child of ResourceEnvRef in this generic
    // info.
    final DomGenericInfo genericInfo = myGroup.getManager().getGenericInfo(ResourceEnvRef.class);

    // The array order is the column order: the name is free text and the type is a class editor,
    // followed by the description column. There are three columns here, fewer than in the other
    // sections.
    return new ColumnInfo[] {
      new ChildGenericValueColumnInfo<ResourceEnvRef>(
        J2EEBundle.message("title.module.ejb.resource.environment.references"),
        genericInfo.getFixedChildDescription("resource-env-ref-name"),
        new DefaultCellEditor(new JTextField())
      ),
      new ChildGenericValueColumnInfo<ResourceEnvRef>(
        J2EEBundle.message("column.name.resource.environment.reference.type"),
        genericInfo.getFixedChildDescription("resource-env-ref-type"),
        new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope())
      ),
      new DescriptionChildColumnInfo<ResourceEnvRef>(),
    };
  }

  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myGroup;
  }

  @NotNull
  public String getSubTagName() {
    return "resource-env-ref";
  }

  protected DialogCommittableTab<ResourceEnvRef> createDialogCommittableTab(final DialogElementWrapper<ResourceEnvRef> domElement) {
    return new EjbResourceEnvironmentReferenceComponent(domElement);
  }

  protected String getHelpId() {
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEJBResourceEnvironmentReference";
  }
}
