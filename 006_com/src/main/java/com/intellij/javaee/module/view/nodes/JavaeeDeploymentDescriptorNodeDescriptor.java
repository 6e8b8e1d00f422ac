/*
 * Shows a deployment descriptor, held as a ConfigFile, as a leaf node. The PSI file is read again
 * from the ConfigFile on each update. The tooltip is the title from the descriptor's metadata.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.descriptors.ConfigFile;

import javax.swing.Icon;

public class JavaeeDeploymentDescriptorNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiFile> {
  /**
   * The ConfigFile is kept so that updateElement and getNewTooltip can ask it for its current PSI
   * file and metadata, rather than using the file captured in the constructor.
   */
  private final ConfigFile myDeploymentDescriptor;

  public JavaeeDeploymentDescriptorNodeDescriptor(
    final ConfigFile deploymentDescriptor,
    final NodeDescriptor parentDescriptor, Object parameters) {
    super(deploymentDescriptor.getPsiFile(), parentDescriptor, parameters);
    myDeploymentDescriptor = deploymentDescriptor;
  }

  public PsiFile updateElement() {
    return myDeploymentDescriptor.getPsiFile();
  }

  public String getNewTooltip() {
    return myDeploymentDescriptor.getMetaData().getTitle();
  }

  /**
   * A valid XML file gets its own icon with the read-status flag. A non-XML or invalid file uses
   * the superclass icon logic.
   */
  public Icon getNewIcon() {
    final PsiFile psiFile = getElement();
    if ((psiFile instanceof XmlFile) && psiFile.isValid()) return psiFile.getIcon(Iconable.ICON_FLAG_READ_STATUS);
    return super.getNewIcon();
  }

  public boolean isAlwaysLeaf() {
    return true;
  }
}
