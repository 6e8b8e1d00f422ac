/*
 * Groups the JSF components of a module in the tree. Annotated components come from the module's
 * JAM model and each becomes an AnnotatedMembersNode. Declared components come from the component
 * entries of each faces-config model. Each declared component is shown by its component class,
 * with its component type as extra text.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.jam.JsfJamComponent;
import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.component.Component;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;

import icons.JavaUltimateIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ComponentsNode extends AbstractJsfTypeNode {

  public ComponentsNode(final Module module, final JsfModuleNode jsfModuleNode, final boolean showFromLibraries) {
    super(jsfModuleNode, module, JsfNodeTypes.COMPONENT, showFromLibraries);
    setUniformIcon(JavaUltimateIcons.Jsf.Component);
  }

  @Override
  protected void doUpdate() {
    setPlainText(FacesUIBundle.message("components.node.name"));
  }

  @Override
  protected void addAnnotatedNodes(Collection<JsfModelElementNode> nodes) {
    // The same library flag that selects the config models is passed here, so the annotated and
    // the declared components follow one setting.
    final List<JsfJamComponent> jamElements = JsfJamModel.getModel(getModule()).getComponents(isShowFromLibraries());
    for (final JsfJamComponent component : jamElements) {
      nodes.add(new AnnotatedMembersNode<>(getModule(), component.getPsiElement(), this));
    }
  }

  @Override
  @NotNull
  protected Collection<SimpleNode> getFacesDomModelNodes(@NotNull FacesDomModel domModel) {
    Collection<SimpleNode> nodes = new ArrayList<>();
    final List<Component> components = domModel.getFacesConfig().getComponents();
    for (final Component component : components) {
      // The anonymous node reads the captured component's class and type each time its label is
      // computed, not once when the node is created.
      nodes.add(new JsfDomModelElementNode<Component>(getProject(), this, component, JavaUltimateIcons.Jsf.Component) {
        @Override
        protected String getActualNodeName() {
          return component.getComponentClass().getStringValue();
        }
        @Override
        protected String getNodeTextExt() {
          // The component type from the config entry becomes the extra text shown beside the class
          // name.
          return component.getComponentType().getStringValue();
        }
      });
    }
    return nodes;
  }

}
