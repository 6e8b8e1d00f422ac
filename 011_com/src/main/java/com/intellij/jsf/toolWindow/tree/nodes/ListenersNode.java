/*
 * Category node for JSF listeners that draws them only from annotations. It adds one node for each
 * single listener annotation and each container annotation found in the module's JAM model,
 * following the libraries flag. It adds nothing from the faces-config DOM model.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.icons.AllIcons;
import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.model.jam.event.JsfJamListenerFor;
import com.intellij.jsf.model.jam.event.JsfJamListenersFor;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ListenersNode extends AbstractJsfTypeNode {

  public ListenersNode(Module module, JsfModuleNode jsfModuleNode, boolean showFromLibraries) {
    super(jsfModuleNode, module, JsfNodeTypes.LISTENER_FOR, showFromLibraries);
    setUniformIcon(AllIcons.Nodes.Undeploy);
  }

  protected void doUpdate() {
    setPlainText(FacesUIBundle.message("listener.node.name"));
  }

  @Override
  protected void addAnnotatedNodes(Collection<JsfModelElementNode> result) {
    // Single listener annotations are added first, then container annotations. Each container
    // gives one node for its annotated element, not one node per listener inside it.
    final List<JsfJamListenerFor> listenerFors = JsfJamModel.getModel(getModule()).getListenerFors(isShowFromLibraries());
    for (final JsfJamListenerFor listenerFor : listenerFors) {
      result.add(new AnnotatedMembersNode<>(getModule(), listenerFor.getPsiElement(), this));
    }
    final List<JsfJamListenersFor> listenersFors = JsfJamModel.getModel(getModule()).getListenersFors(isShowFromLibraries());
    for (final JsfJamListenersFor listenerFor : listenersFors) {
      result.add(new AnnotatedMembersNode<>(getModule(), listenerFor.getPsiElement(), this));
    }
  }

  @Override
  @NotNull
  protected Collection<SimpleNode> getFacesDomModelNodes(@NotNull final FacesDomModel domModel) {
    return new ArrayList<SimpleNode>();
  }
}
