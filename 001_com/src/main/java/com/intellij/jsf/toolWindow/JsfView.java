/*
 * Shows the JSF model of a project as a tree in a framework tool window. The tree structure is a
 * JsfTreeStructure built over the same JsfViewSettings instance this view keeps, so the gear-menu
 * toggles, which flip fields on that object, change the settings the structure was given. getData
 * answers data requests for the tree: the base class goes first, then this view supplies a help id
 * and, for a selected model node, a navigation target.
 */
package com.intellij.jsf.toolWindow;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.ui.FrameworkToolWindowViewBase;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.jsf.toolWindow.tree.JsfTreeStructure;
import com.intellij.jsf.toolWindow.tree.actions.NodeTypesToggleAction;
import com.intellij.jsf.toolWindow.tree.nodes.JsfModelElementNode;
import com.intellij.jsf.toolWindow.tree.nodes.JsfViewSettings;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;
import com.intellij.ui.treeStructure.SimpleTreeStructure;
import com.intellij.util.PlatformIcons;
import com.intellij.util.xml.DomElement;

import icons.JavaUltimateIcons;

import java.util.Set;

import javax.swing.tree.TreeSelectionModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfView extends FrameworkToolWindowViewBase {

  private final JsfViewSettings myViewSettings;

  public JsfView(Project project, final JsfViewSettings viewSettings) {
    // The provider builds a JsfTreeStructure for whatever project it receives, capturing
    // viewSettings so the structure and the toggles share one settings object.
    super(project, new FrameworkViewTreeStructureProvider() {
      public SimpleTreeStructure createTreeStructure(@NotNull Project project) {
        return new JsfTreeStructure(project, viewSettings);
      }
    });
    myViewSettings = viewSettings;
    initComponents();
    // Single selection keeps getData's reading of just the first selected element meaningful.
    myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
  }

  /**
   * Each toggle receives myModel plus a label and icon; isSelected reports and setSelected writes
   * one boolean field of the shared settings, the same object the tree structure was built with.
   */
  protected void addGearActions(final DefaultActionGroup group) {
    group.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.libraries"), PlatformIcons.LIBRARY_ICON) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.libraries;
      }
      public void setSelected(boolean state) {
        myViewSettings.libraries = state;
      }
    });
    // The separator sets the libraries toggle apart from the toggles for kinds of JSF elements.
    group.addSeparator();
    group.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.managed.beans"), JavaUltimateIcons.Jsf.ManagedBean) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.managed_beans;
      }
      public void setSelected(boolean state) {
        myViewSettings.managed_beans = state;
      }
    });
    group.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.converters"), JavaUltimateIcons.Jsf.Converter) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.converter;
      }
      public void setSelected(boolean state) {
        myViewSettings.converter = state;
      }
    });
    group.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.components"), JavaUltimateIcons.Jsf.Component) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.component;
      }
      public void setSelected(boolean state) {
        myViewSettings.component = state;
      }
    });
    group.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.renderers"), AllIcons.Nodes.Jsf.Renderer) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.renderer;
      }
      public void setSelected(boolean state) {
        myViewSettings.renderer = state;
      }
    });
    group.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.validators"), JavaUltimateIcons.Jsf.Validator) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.validator;
      }
      public void setSelected(boolean state) {
        myViewSettings.validator = state;
      }
    });
    // This toggle drives the listener_for field of the settings.
    group.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.listeners"), AllIcons.Nodes.Undeploy) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.listener_for;
      }
      public void setSelected(boolean state) {
        myViewSettings.listener_for = state;
      }
    });
  }

  /**
   * Returns null for any dataId it cannot answer; a non-null answer from the base class always
   * takes precedence over the cases below.
   */
  public Object getData(@NotNull @NonNls String dataId) {
    Object o = super.getData(dataId);
    if (o != null) {
      return o;
    }

    // The help id is answered before the selection is read, so it is available even with nothing
    // selected.
    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "JSF_Tool_Window";
    }
    // Perform operation on a SINGLE selected element

    final Set<Object> selectedElements = getSelectedElements(myTree);
    // With no selection there is nothing to offer; otherwise only the first element from the set's
    // iterator is used.
    if (selectedElements.isEmpty()) {
      return null;
    }

    final Object selectedElement = selectedElements.iterator().next();
    // Only NAVIGATABLE requests on model element nodes go further; every other key or node type
    // ends in null.
    if (CommonDataKeys.NAVIGATABLE.is(dataId) && selectedElement instanceof JsfModelElementNode) {
      final JsfModelElementNode treeNode = (JsfModelElementNode)selectedElement;
      // A node whose backing element is no longer valid offers no navigation target.
      if (!treeNode.isValid()) {
        return null;
      }
      final Object elementDescription = treeNode.getModelElement();
      // Elements that can navigate themselves are returned unchanged; DOM elements are mapped to
      // their underlying XML element instead.
      if (elementDescription instanceof Navigatable) {
        return elementDescription;
      }
      if (elementDescription instanceof DomElement) {
        DomElement element = (DomElement)elementDescription;
        return element.getXmlElement();
      }
    }
    return null;
  }
}
