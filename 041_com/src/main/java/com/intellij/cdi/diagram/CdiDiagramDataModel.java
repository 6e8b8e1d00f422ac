/*
 * Builds the node and edge lists of a bean's CDI diagram once, during construction. The bean
 * becomes the first node, and then each injection point of its class is resolved to the beans
 * injected there. Each of those beans gets an edge to the bean.
 */
package com.intellij.cdi.diagram;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.cdi.beans.InjectionPointDescriptor;
import com.intellij.cdi.diagram.edges.CdiInjectionPointEdge;
import com.intellij.cdi.utils.CdiInjectionUtils;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The CDI diagram of a bean: the bean and the beans injected at its injection points, an edge from each injected bean
 * to it; a point that no bean satisfies is drawn from the bean itself as a problem edge.
 */
public class CdiDiagramDataModel extends DiagramDataModel<CdiBeanDescriptor<?>> {
  private final CdiBeanDescriptor<?> myElement;
  private final Map<CdiBeanDescriptor<?>, CdiDiagramNode> myNodes = new LinkedHashMap<>();
  private final List<DiagramEdge<CdiBeanDescriptor<?>>> myEdges = new ArrayList<>();

  public CdiDiagramDataModel(Project project, CdiDiagramProvider provider, @Nullable VirtualFile file, @Nullable CdiBeanDescriptor<?> element) {
    super(project, provider);
    myElement = element;
    refresh();
  }

  /**
   * Only a bean whose identifying element is a class has injection points to walk. Any other bean
   * is still added as a lone node, because node(myElement) runs before that check. Clearing first
   * keeps a second run from doubling the lists.
   */
  private void refresh() {
    myNodes.clear();
    myEdges.clear();
    if (myElement == null) return;
    CdiDiagramNode target = node(myElement);
    PsiElement element = myElement.getIdentifyingElement();
    if (!(element instanceof PsiClass psiClass)) return;
    for (InjectionPointDescriptor injectionPoint : CdiInjectionUtils.getInjectionPoints(psiClass)) {
      Collection<CdiBeanDescriptor<?>> beans = CdiInjectionUtils.getInjectedBeans(injectionPoint);
      // A point that no bean satisfies yields a problem edge that loops from the bean to itself,
      // so it still shows on the diagram. A point with two matching beans yields two edges.
      if (beans.isEmpty()) {
        myEdges.add(new CdiInjectionPointEdge(target, target, injectionPoint, true));
      }
      for (CdiBeanDescriptor<?> bean : beans) {
        myEdges.add(new CdiInjectionPointEdge(node(bean), target, injectionPoint, false));
      }
    }
  }

  /**
   * Nodes are keyed by descriptor, so a bean injected at several points gets one node with several
   * edges. The linked map keeps the order of first sight, with the diagram's own bean first.
   */
  private CdiDiagramNode node(CdiBeanDescriptor<?> descriptor) {
    return myNodes.computeIfAbsent(descriptor, d -> new CdiDiagramNode(d, getProvider()));
  }

  @Override
  public Collection<? extends DiagramNode<CdiBeanDescriptor<?>>> getNodes() {
    return myNodes.values();
  }

  @Override
  public Collection<? extends DiagramEdge<CdiBeanDescriptor<?>>> getEdges() {
    return myEdges;
  }

  @Override
  public String getNodeName(DiagramNode<CdiBeanDescriptor<?>> node) {
    return getProvider().getElementManager().getElementTitle(node.getIdentifyingElement());
  }
}
