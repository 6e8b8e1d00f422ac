/*
 * Wraps a bean descriptor as a diagram node. Its tooltip is the same title the element manager
 * gives the bean, and every node shows the one CDI bean icon.
 */
package com.intellij.cdi.diagram;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.diagram.DiagramNodeBase;
import com.intellij.diagram.DiagramProvider;

import javax.swing.Icon;

import icons.JavaUltimateIcons;

/** A bean of the CDI diagram. */
public class CdiDiagramNode extends DiagramNodeBase<CdiBeanDescriptor<?>> {
  private final CdiBeanDescriptor<?> myDescriptor;

  public CdiDiagramNode(CdiBeanDescriptor<?> descriptor, DiagramProvider<CdiBeanDescriptor<?>> provider) {
    super(provider);
    myDescriptor = descriptor;
  }

  @Override
  public CdiBeanDescriptor<?> getIdentifyingElement() {
    return myDescriptor;
  }

  @Override
  public String getTooltip() {
    return getProvider().getElementManager().getElementTitle(myDescriptor);
  }

  @Override
  public Icon getIcon() {
    return JavaUltimateIcons.Cdi.Bean;
  }
}
