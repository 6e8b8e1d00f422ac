/*
 * Defines the table for the env-entry children of a JNDI environment refs group, with name, type,
 * description and value columns, and a dialog tab for editing one entry. The group passed to the
 * constructor is returned as the parent element. It also supplies the DOM manager used to look up
 * each column's child description.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.enums.EnvEntryTypeValues;
import com.intellij.javaee.model.xml.EnvEntry;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.ComboTableCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class EnvEntriesSection extends OneTabDialogSection<EnvEntry> {
  /**
   * Set once in the constructor; it is both the reported parent element and the source of the DOM
   * manager for column lookups.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public EnvEntriesSection(final JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<EnvEntry, ?>[] createColumnInfos() {
    // Each tag string passed to getFixedChildDescription below must name a fixed child of EnvEntry
    // in this generic info.
    final DomGenericInfo genericInfo = myGroup.getManager().getGenericInfo(EnvEntry.class);

    // The array order is the column order. The type column edits through a combo over
    // EnvEntryTypeValues, name and value use plain text fields, and the description column is
    // built by DescriptionChildColumnInfo rather than by a tag lookup.
    return new ColumnInfo[] {
      new ChildGenericValueColumnInfo<EnvEntry>(
        J2EEBundle.message("title.module.ejb.environment.entries"),
        genericInfo.getFixedChildDescription("env-entry-name"),
        new DefaultCellEditor(new JTextField())
      ),
      new ChildGenericValueColumnInfo<EnvEntry>(
        J2EEBundle.message("column.name.ejb.environment.entries.type"),
        genericInfo.getFixedChildDescription("env-entry-type"),
        new ComboTableCellEditor(EnvEntryTypeValues.class, false)
      ),
      new DescriptionChildColumnInfo<EnvEntry>(),
      new ChildGenericValueColumnInfo<EnvEntry>(
        J2EEBundle.message("column.name.ejb.environment.entries.value"),
        genericInfo.getFixedChildDescription("env-entry-value"),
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
    return "env-entry";
  }

  protected DialogCommittableTab<EnvEntry> createDialogCommittableTab(final DialogElementWrapper<EnvEntry> domElement) {
    return new EjbEnvironmentEntryComponent(domElement);
  }

  protected String getHelpId() {
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEnvironmentEntry";
  }


  /**
   * Returns true unconditionally, so this section is reported visible for every group.
   */
  public boolean isVisible() {
    return true;
  }
}
