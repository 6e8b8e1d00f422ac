/*
 * Shows one faces-config model in the tree. The node is labelled with the model's file name and,
 * as extra text, the name of the directory holding that file.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.xml.DomUtil;

import icons.JsfIcons;

public class FacesModelNode extends JsfModelElementNode<FacesConfig> {

  public FacesModelNode(Project project, FacesDomModel facesDomModel, SimpleNode parent) {
    super(project, parent, facesDomModel.getFacesConfig());
    setUniformIcon(JsfIcons.FacesConfig);
  }

  @Override
  protected String getActualNodeName() {
    return DomUtil.getFile(getModelElement()).getName();
  }

  @Override
  protected String getNodeTextExt() {
    final PsiDirectory psiDirectory = DomUtil.getFile(getModelElement()).getContainingDirectory();
    // A file without a containing directory gets no extra text.
    return (psiDirectory == null) ? null : psiDirectory.getName();
  }

  @Override
  public boolean isValid() {
    // Reported as valid without checking the model or its file.
    return true;
  }

}
