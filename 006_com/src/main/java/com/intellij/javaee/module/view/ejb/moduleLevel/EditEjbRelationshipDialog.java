/*
 * Dialog for editing an EJB relationship, either a new one between two beans named by their
 * ejb-name or an existing EjbRelation. The RelationshipEditor is always the first tab. It is
 * followed by whatever relation pages the registered EjbCustomPageProvider instances return, and
 * the editor's element is exposed through getCreatedRelation.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.EjbCustomPageProvider;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public class EditEjbRelationshipDialog extends JavaeeEditDialog {
  private final RelationshipEditor myEditor;

  public EditEjbRelationshipDialog(EjbJar root, String leftBean, String rightBean) {
    this(root.getManager().getProject(), new RelationshipEditor(root, leftBean, rightBean));
  }

  public EditEjbRelationshipDialog(EjbRelation relation) {
    this(relation.getManager().getProject(), new RelationshipEditor(relation));
  }

  private EditEjbRelationshipDialog(Project project, RelationshipEditor editor) {
    super(project);

    // Assigned before init() because createTabs and getPreferredFocusedComponent both read
    // myEditor.
    myEditor = editor;
    setTitle(J2EEBundle.message("dialog.title.ejb.relationship.properties"));
    init();
  }

  protected DialogCommittableTab[] createTabs() {
    final List<DialogCommittableTab> tabs = new ArrayList<DialogCommittableTab>();
    tabs.add(myEditor);

    // A provider that returns null for this relation adds no tab; the other pages are appended in
    // provider order after the editor.
    for (final EjbCustomPageProvider pageProvider : EjbCustomPageProvider.getEjbCustomPageProviders()) {
      final DialogCommittableTab tab = pageProvider.getRelationPage(myEditor.getDomElement());
      if (tab != null) tabs.add(tab);
    }

    return tabs.toArray(new DialogCommittableTab[tabs.size()]);
  }

  public JComponent getPreferredFocusedComponent() {
    return myEditor.getPreferredFocusedComponent();
  }

  @Nullable
  protected String getHelpId() {
    return "EjbRelationshipPropertiesDialog";
  }

  protected String getDimensionServiceKey() {
    return "#com.intellij.j2ee.ejb.actions.EditEjbRelationshipDialog";
  }

  /**
   * Returns whatever the relationship editor reports as its created element.
   */
  public final EjbRelation getCreatedRelation() {
    return myEditor.getCreatedElement();
  }
}
