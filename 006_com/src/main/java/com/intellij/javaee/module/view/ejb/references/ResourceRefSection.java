/*
 * Defines the table for the resource-ref children of a JNDI environment refs group, with columns
 * for name, type, description, authentication and sharing scope, and a dialog tab for one
 * reference. The type column edits class names through a class editor given the group's project
 * and resolve scope. Authentication and sharing scope are picked from enum combos. Unlike the
 * abstract sections, this class is concrete and reports itself always visible.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.javaee.model.enums.ResSharingScope;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.ResourceRef;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.ComboTableCellEditor;
import com.intellij.util.xml.ui.PsiClassTableCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class ResourceRefSection extends OneTabDialogSection<ResourceRef> {
  /**
   * Parent group from the constructor; it supplies the DOM manager, project and resolve scope, and
   * is returned as the parent element.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public ResourceRefSection(final JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<ResourceRef, ?>[] createColumnInfos() {
    // The tag strings used below must each name a fixed child of ResourceRef in this generic info.
    final DomGenericInfo genericInfo = myGroup.getManager().getGenericInfo(ResourceRef.class);

    // The array order is the column order. The two combos offer the ResAuth and ResSharingScope
    // values, both with false as the second argument, the same as the env-entry type column.
    return new ColumnInfo[] {
      new ChildGenericValueColumnInfo<ResourceRef>(
        J2EEBundle.message("title.module.ejb.resource.references"),
        genericInfo.getFixedChildDescription("res-ref-name"),
        new DefaultCellEditor(new JTextField())
      ),
      new ChildGenericValueColumnInfo<ResourceRef>(
        J2EEBundle.message("column.name.ejb.resource.reference.type"),
        genericInfo.getFixedChildDescription("res-type"),
        new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope())
      ),
      new DescriptionChildColumnInfo<ResourceRef>(),
      new ChildGenericValueColumnInfo<ResourceRef>(
        J2EEBundle.message("column.name.ejb.resource.reference.authentication"),
        genericInfo.getFixedChildDescription("res-auth"),
        new ComboTableCellEditor(ResAuth.class, false)
      ),
      new ChildGenericValueColumnInfo<ResourceRef>(
        J2EEBundle.message("column.name.ejb.resource.reference.scope"),
        genericInfo.getFixedChildDescription("res-sharing-scope"),
        new ComboTableCellEditor(ResSharingScope.class, false)
      ),
    };
  }

  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myGroup;
  }

  @NotNull
  public String getSubTagName() {
    return "resource-ref";
  }

  protected DialogCommittableTab<ResourceRef> createDialogCommittableTab(final DialogElementWrapper<ResourceRef> domElement) {
    return new EjbResourceReferenceComponent(domElement);
  }

  protected String getHelpId() {
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEJBResourceReference";
  }

  /**
   * Returns true unconditionally, so this section is reported visible for every group.
   */
  public boolean isVisible() {
    return true;
  }
}
