/*
 * A table section for the EJB references held by a JNDI environment group, with one nested
 * subclass for remote references and one for local ones. The constructor only stores the element
 * class, title and tag names. createColumnInfos turns these into six columns through the DOM
 * generic info of that class: name, reference type as an enum combo, description, link, and the
 * home and component interfaces with a class picker. Adding and editing run through
 * OneTabDialogSection, whose dialog tab is a CreateEjbReferenceTab over the same group.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.enums.EjbRefType;
import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbRef;
import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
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

/** The EJB references of a bean (remote or local), created in the reference tab that picks a bean's interface. */
public abstract class EjbReferenceSection<T extends EjbReference> extends OneTabDialogSection<T> {
  /**
   * The group is the parent of the rows and also supplies the DOM manager, the project and the
   * resolve scope for class lookup.
   */
  private final JndiEnvironmentRefsGroup myGroup;
  private final Class<T> myClass;
  private final String myTitle;
  private final String mySubTagName;
  private final String myHomeTag;
  private final String myComponentTag;

  protected EjbReferenceSection(JndiEnvironmentRefsGroup group, Class<T> aClass, String title, String subTagName, String homeTag, String componentTag) {
    myGroup = group;
    myClass = aClass;
    myTitle = title;
    mySubTagName = subTagName;
    myHomeTag = homeTag;
    myComponentTag = componentTag;
  }

  public ColumnInfo<T, ?>[] createColumnInfos() {
    // The generic info of the reference class maps each tag name below to the child description
    // its column reads and writes.
    final DomGenericInfo info = myGroup.getManager().getGenericInfo(myClass);
    // One class editor serves both the home and component columns; it finds classes in the group's
    // resolve scope.
    final PsiClassTableCellEditor classEditor = new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope());
    // The order here is the table's column order. Only the first column's title and the last two
    // tag names vary by subclass.
    return new ColumnInfo[]{
      new ChildGenericValueColumnInfo<T>(myTitle, info.getFixedChildDescription("ejb-ref-name"), new DefaultCellEditor(new JTextField())),
      new ChildGenericValueColumnInfo<T>(J2EEBundle.message("column.name.ejb.reference.type"), info.getFixedChildDescription("ejb-ref-type"),
                                         new ComboTableCellEditor(EjbRefType.class, false)),
      new DescriptionChildColumnInfo<T>(),
      new ChildGenericValueColumnInfo<T>(J2EEBundle.message("column.name.ejb.reference.link"), info.getFixedChildDescription("ejb-link"),
                                         new DefaultCellEditor(new JTextField())),
      new ChildGenericValueColumnInfo<T>(J2EEBundle.message("column.name.ejb.reference.home"), info.getFixedChildDescription(myHomeTag), classEditor),
      new ChildGenericValueColumnInfo<T>(J2EEBundle.message("column.name.ejb.reference.component"), info.getFixedChildDescription(myComponentTag),
                                         classEditor),
    };
  }

  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myGroup;
  }

  @NotNull
  public String getSubTagName() {
    return mySubTagName;
  }

  protected DialogCommittableTab<T> createDialogCommittableTab(final DialogElementWrapper<T> domElement) {
    return new CreateEjbReferenceTab<T>(domElement, myGroup);
  }

  /**
   * No help topic is given for the add and edit dialogs of these sections.
   */
  protected String getHelpId() {
    return null;
  }

  /**
   * Local references: the ejb-local-ref tag, with interfaces under local-home and local.
   */
  public static class EjbLocalRefSection extends EjbReferenceSection<EjbLocalRef> {
    public EjbLocalRefSection(JndiEnvironmentRefsGroup group) {
      super(group, EjbLocalRef.class, J2EEBundle.message("title.module.ejb.local.references"), "ejb-local-ref", "local-home", "local");
    }
  }

  /**
   * Remote references: the ejb-ref tag, with interfaces under home and remote.
   */
  public static class EjbRefSection extends EjbReferenceSection<EjbRef> {
    public EjbRefSection(JndiEnvironmentRefsGroup group) {
      super(group, EjbRef.class, J2EEBundle.message("title.module.ejb.references"), "ejb-ref", "home", "remote");
    }
  }
}
