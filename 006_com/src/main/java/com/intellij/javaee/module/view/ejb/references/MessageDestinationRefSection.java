/*
 * Defines the table for the message-destination-ref children of a JNDI environment refs group,
 * with columns for name, destination type, description, usage and link, and a dialog tab for one
 * reference. The type column edits class names through a class editor built from the group's
 * project and resolve scope. The class is abstract, so only a concrete subclass can be created,
 * and unlike EnvEntriesSection it does not override isVisible.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.enums.MessageDestinationUsage;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.MessageDestinationRef;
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
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.NotNull;

public abstract class MessageDestinationRefSection extends OneTabDialogSection<MessageDestinationRef> {
  /**
   * Parent group passed to the constructor; it supplies the DOM manager, project and resolve
   * scope, and is returned as the parent element.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public MessageDestinationRefSection(final JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<MessageDestinationRef, ?>[] createColumnInfos() {
    // The tag strings used below must each name a fixed child of MessageDestinationRef in this
    // generic info.
    final DomGenericInfo genericInfo = myGroup.getManager().getGenericInfo(MessageDestinationRef.class);
    // Built once before the array and used only by the type column; it receives the group's
    // project and resolve scope.
    final TableCellEditor classEditor = new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope());

    // Usage is chosen from a combo over MessageDestinationUsage, and name and link are free text.
    // The combo's second argument is true here, while the env-entry and resource-ref sections pass
    // false.
    return new ColumnInfo[] {
      new ChildGenericValueColumnInfo<MessageDestinationRef>(
        J2EEBundle.message("title.module.message.destination.references"),
        genericInfo.getFixedChildDescription("message-destination-ref-name"),
        new DefaultCellEditor(new JTextField())
      ),
      new ChildGenericValueColumnInfo<MessageDestinationRef>(
        J2EEBundle.message("column.name.message.destination.type"),
        genericInfo.getFixedChildDescription("message-destination-type"),
        classEditor
      ),
      new DescriptionChildColumnInfo<MessageDestinationRef>(),
      new ChildGenericValueColumnInfo<MessageDestinationRef>(
        J2EEBundle.message("column.name.message.destination.usage"),
        genericInfo.getFixedChildDescription("message-destination-usage"),
        new ComboTableCellEditor(MessageDestinationUsage.class, true)
      ),
      new ChildGenericValueColumnInfo<MessageDestinationRef>(
        J2EEBundle.message("column.name.message.destination.link"),
        genericInfo.getFixedChildDescription("message-destination-link"),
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
    return "message-destination-ref";
  }

  protected DialogCommittableTab<MessageDestinationRef> createDialogCommittableTab(final DialogElementWrapper<MessageDestinationRef> domElement) {
    // The dialog tab wraps the same element wrapper it is given, so edits in the tab act on that
    // row's reference.
    return new MessageDestinationReferenceComponent(domElement);
  }

  protected String getHelpId() {
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createMessageDestinationReference";
  }
}
