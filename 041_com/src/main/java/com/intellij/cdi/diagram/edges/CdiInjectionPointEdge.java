/*
 * Models an injection edge between two bean nodes, typed INJECTED. Its relationship info carries
 * the injection point's qualifier annotations as an HTML label and picks a line style from the
 * injection's state. Both anchors point at the same injection point descriptor, and the nested
 * info adapter bases equality on that descriptor alone.
 */
package com.intellij.cdi.diagram.edges;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.cdi.beans.InjectionPointDescriptor;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramRelationshipInfoAdapter;
import com.intellij.diagram.presentation.DiagramLineType;
import com.intellij.psi.PsiAnnotation;

import java.awt.Shape;

import org.jetbrains.annotations.NotNull;

/**
 * Edge descriptor that connects two beans in diagram that has one injected in another.
 *
 * @see InjectionPointDescriptor
 */
public class CdiInjectionPointEdge extends CdiDiagramEdge {
  private final InjectionPointDescriptor myInjectionPointDescriptor;

  public CdiInjectionPointEdge(DiagramNode<CdiBeanDescriptor<?>> source,
                               DiagramNode<CdiBeanDescriptor<?>> destination,
                               InjectionPointDescriptor injectionPointDescriptor,
                               boolean problemInjection) {
    // getInfo is static because the info must exist before the superclass constructor runs, which
    // is ahead of any field assignment in this class.
    super(source, destination, CdiDependencyType.INJECTED, getInfo(injectionPointDescriptor, problemInjection));
    this.myInjectionPointDescriptor = injectionPointDescriptor;
  }

  @NotNull
  private static DiagramRelationshipInfoAdapter getInfo(@NotNull InjectionPointDescriptor ip, boolean problemInjection) {
    PsiAnnotation[] annotations = CdiCommonUtils.getQualifierAnnotations(ip.getOwner());
    String name = getQualifierAnnotationsAsHtml(annotations);

    return new MyDiagramRelationshipInfoAdapter(name, ip, problemInjection);
  }

  private static DiagramLineType getDiagramLineType(InjectionPointDescriptor ip, boolean problemInjection) {
    if (problemInjection) {
      return DiagramLineType.DASHED;
    }

    return isDelegate(ip) ? DiagramLineType.DOTTED : DiagramLineType.SOLID;
  }

  private static boolean isDelegate(InjectionPointDescriptor ip) {
    return AnnotationUtil.isAnnotated(ip.getOwner(), "javax.decorator.Delegate", 0);
  }

  /**
   * Source and target anchors are the same descriptor, which ties both ends of the edge to the one
   * injection point.
   */
  public Object getSourceAnchor() {
    return myInjectionPointDescriptor;
  }

  public Object getTargetAnchor() {
    return myInjectionPointDescriptor;
  }

  public InjectionPointDescriptor getInjectionPointDescriptor() {
    return myInjectionPointDescriptor;
  }

  private static class MyDiagramRelationshipInfoAdapter extends DiagramRelationshipInfoAdapter {
    private final InjectionPointDescriptor myInjectionPointDescriptor;

    MyDiagramRelationshipInfoAdapter(String name, InjectionPointDescriptor ip, boolean problemInjection) {
      // The HTML qualifier string is used for both of the base class's text arguments.
      super(name, getDiagramLineType(ip, problemInjection), name);
      this.myInjectionPointDescriptor = ip;
    }

    @Override
    public Shape getStartArrow() {
      return STANDARD;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      MyDiagramRelationshipInfoAdapter action = (MyDiagramRelationshipInfoAdapter)o;

      if (!myInjectionPointDescriptor.equals(action.myInjectionPointDescriptor)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return myInjectionPointDescriptor != null ? myInjectionPointDescriptor.hashCode() : 0;
    }
  }
}
