/*
 * Shows the JSF tool window tree. The base class builds the tree from a JsfTreeStructure over a
 * JsfViewSettings object, and the gear menu holds toggle actions that read and write that same
 * object's node-type flags. getData answers help and navigation requests for the selected node.
 */
package com.intellij.jsf.toolWindow;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.ui.FrameworkToolWindowViewBase;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.jsf.toolWindow.tree.JsfTreeStructure;
import com.intellij.jsf.toolWindow.tree.actions.NodeTypesToggleAction;
import com.intellij.jsf.toolWindow.tree.nodes.JsfModelElementNode;
import com.intellij.jsf.toolWindow.tree.nodes.JsfViewSettings;
import com.intellij.openapi.Disposable;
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

public final class JsfView extends FrameworkToolWindowViewBase {

  /**
   * This is the same instance given to JsfTreeStructure, so a value written by a gear toggle is
   * what the tree structure reads.
   */
  private final JsfViewSettings myViewSettings;

  public JsfView(@NotNull Project project, final JsfViewSettings jsfViewSettings, @NotNull Disposable parentDisposable) {
    // The base class calls this provider to create the tree structure for the project. It captures
    // the constructor parameter rather than the field, because the field is not yet assigned while
    // super runs.
    super(project, new FrameworkViewTreeStructureProvider() {
      public SimpleTreeStructure createTreeStructure(@NotNull final Project project) {
        return new JsfTreeStructure(project, jsfViewSettings);
      }
    }, parentDisposable);
    myViewSettings = jsfViewSettings;
    // myTree is used only after initComponents, so the selection mode is set afterwards.
    initComponents();
    // Single selection matches getData, which takes one selected node for navigation.
    myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
  }

  /**
   * Each toggle binds a label and an icon to one boolean in myViewSettings: isSelected reads the
   * flag and setSelected writes it. The libraries toggle comes first, then a separator, then six
   * toggles for model element kinds.
   */
  protected void addGearActions(final DefaultActionGroup actions) {
    actions.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.libraries"), PlatformIcons.LIBRARY_ICON) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.libraries;
      }

      @Override
      public void setSelected(final boolean state) {
        myViewSettings.libraries = state;
      }
    });
    actions.addSeparator();
    actions.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.managed.beans"), JavaUltimateIcons.Jsf.ManagedBean) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.managed_beans;
      }

      @Override
      public void setSelected(final boolean state) {
        myViewSettings.managed_beans = state;
      }
    });
    actions.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.converters"), JavaUltimateIcons.Jsf.Converter) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.converter;
      }

      @Override
      public void setSelected(final boolean state) {
        myViewSettings.converter = state;
      }
    });
    actions.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.components"), JavaUltimateIcons.Jsf.Component) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.component;
      }

      @Override
      public void setSelected(final boolean state) {
        myViewSettings.component = state;
      }
    });
    actions.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.renderers"), AllIcons.Nodes.Jsf.Renderer) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.renderer;
      }

      @Override
      public void setSelected(final boolean state) {
        myViewSettings.renderer = state;
      }
    });
    actions.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.validators"), JavaUltimateIcons.Jsf.Validator) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.validator;
      }

      @Override
      public void setSelected(final boolean state) {
        myViewSettings.validator = state;
      }
    });
    // The listeners toggle is backed by the listener_for flag.
    actions.add(new NodeTypesToggleAction(myModel, FacesUIBundle.message("actions.show.listeners"), AllIcons.Nodes.Undeploy) {
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myViewSettings.listener_for;
      }

      @Override
      public void setSelected(final boolean state) {
        myViewSettings.listener_for = state;
      }
    });

  }

  /**
   * Data is looked up in this order: the base class's answer wins, then the fixed help id, then,
   * for navigation requests only, the selected node's model element.
   */
  @Override
  public Object getData(@NotNull @NonNls final String dataId) {
    Object data = super.getData(dataId);
    if (data != null) {
      return data;
    }

    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "JSF_Tool_Window";
    }

    // With nothing selected, every key that reaches this point yields null.
    final Set<Object> set = getSelectedElements(myTree);
    if (set.isEmpty()) {
      return null;
    }

    // only the first selected node is used for navigation
    final Object node = set.iterator().next();
    if (CommonDataKeys.NAVIGATABLE.is(dataId)) {
      // Only valid JsfModelElementNode nodes navigate. A Navigatable model element is returned as
      // is, a DomElement is replaced by its XML element, and any other element falls through to
      // null.
      if (node instanceof JsfModelElementNode) {
        final JsfModelElementNode jsfModelElementNode = (JsfModelElementNode)node;
        if (jsfModelElementNode.isValid()) {
          final Object modelElement = jsfModelElementNode.getModelElement();
          if (modelElement instanceof Navigatable) {
            return modelElement;
          }
          else if (modelElement instanceof DomElement) {
            DomElement domElement = (DomElement)modelElement;
            return domElement.getXmlElement();
          }
        }
      }
    }

    // This is reached for any other data key, another node type, an invalid node or an unsupported
    // model element.
    return null;
  }

}
