/*
 * Builds the dependency graph shown for one PsiClass, for the IDE graph builder. Nodes stand for
 * the class, the beans and producers around it, and edges stand for injection or production.
 * Calling getNodes(true) clears both sets and refills them through updateDataModel. getEdges only
 * returns the sets as the last refresh left them, so the graph code must ask for nodes before
 * edges. In updateDataModel, injected beans point to the class, the class points to classes whose
 * injection points accept it, the class points to the product types of its own producers, and
 * producers of the class type elsewhere point to the class.
 */
package com.intellij.cdi.dependencies;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.cdi.beans.InjectionPointDescriptor;
import com.intellij.cdi.beans.ManagedBeanDescriptor;
import com.intellij.cdi.beans.ProducerBeanDescriptor;
import com.intellij.cdi.constants.CdiClassesConstants;
import com.intellij.cdi.dependencies.edges.CdiEdge;
import com.intellij.cdi.dependencies.edges.CdiInjectionPointEdge;
import com.intellij.cdi.dependencies.edges.CdiProducerEdge;
import com.intellij.cdi.dependencies.nodes.CdiDescriptorNode;
import com.intellij.cdi.dependencies.nodes.CdiManagedBeanDescriptorNode;
import com.intellij.cdi.dependencies.nodes.CdiNode;
import com.intellij.cdi.dependencies.nodes.CdiProducerDescriptorNode;
import com.intellij.cdi.dependencies.nodes.CdiProductTypeDescriptorNode;
import com.intellij.cdi.dependencies.nodes.CdiPsiClassNode;
import com.intellij.cdi.manager.CdiDescriptorsFactory;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.cdi.utils.CdiInjectionUtils;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CdiDependenciesDataModel extends GraphDataModel<CdiNode<?>, CdiEdge<?>> {
    /**
     * Both sets are filled only by updateDataModel and returned directly, not copied. Because they
     * are HashSets, a node or edge equal to one already present is not added twice.
     */
    private final Collection<CdiNode<?>> myNodes = new HashSet<CdiNode<?>>();
    private final Collection<CdiEdge<?>> myEdges = new HashSet<CdiEdge<?>>();
    private final PsiClass myPsiClass;

    public CdiDependenciesDataModel(@NotNull final PsiClass psiClass) {
        myPsiClass = psiClass;
    }

    @NotNull
    public Collection<CdiNode<?>> getNodes() {
        // The no-argument form always rebuilds, so every call discards and recomputes the whole
        // graph.
        return getNodes(true);
    }

    @NotNull
    public Collection<CdiNode<?>> getNodes(boolean refresh) {
        if (refresh) {
            refreshDataModel();
        }

        // Callers get the live set, which the next refresh will clear and refill.
        return myNodes;
    }

    @NotNull
    public Collection<CdiEdge<?>> getEdges() {
        // Does no refresh of its own, so the result is empty or stale until getNodes() or
        // updateDataModel has run.
        return myEdges;
    }

    @Override
    @NotNull
    public CdiNode<?> getSourceNode(final CdiEdge dependencyInfo) {
        return dependencyInfo.getSource();
    }

    @Override
    @NotNull
    public CdiNode<?> getTargetNode(final CdiEdge dependencyInfo) {
        return dependencyInfo.getTarget();
    }

    @Override
    @NotNull
    public String getNodeName(final CdiNode node) {
        String name = node.getName();
        // A node with a null name is shown with an empty label, which keeps the @NotNull contract.
        return name != null ? name : "";
    }

    @Override
    @NotNull
    public String getEdgeName(final CdiEdge pageflowBasicEdge) {
        return pageflowBasicEdge.getName();
    }

    @Override
    public CdiEdge<?> createEdge(@NotNull final CdiNode from, @NotNull final CdiNode to) {
        // The graph is built only from code, so no edge is made from two nodes chosen in the
        // graph.
        return null;
    }

    private void refreshDataModel() {
        // Clearing must come first, because updateDataModel only adds to the sets and never
        // removes anything.
        clearAll();
        updateDataModel();
    }

    private void clearAll() {
        myNodes.clear();
        myEdges.clear();
    }

    /**
     * Public and additive: calling it without clearAll keeps what is already there, and the sets
     * merge equal entries.
     */
    public void updateDataModel() {
        final CdiPsiClassNode classNode = new CdiPsiClassNode(myPsiClass);
        myNodes.add(classNode);

        final Module module = ModuleUtilCore.findModuleForPsiElement(myPsiClass);
        // For a class outside any module, the graph holds only the class node.
        if (module != null) {
            addInjectedNodes(module, classNode);
            addOutjectedNodes(module, classNode);
            addProduces(myPsiClass, classNode);
            addFactories(module, myPsiClass, classNode);
        }
    }

    private void addFactories(Module module, PsiClass psiClass, CdiPsiClassNode targetNode) {
        // Builds the class's own type, with no type arguments substituted, to search for producers
        // that return it.
        PsiClassType type = JavaPsiFacade.getElementFactory(psiClass.getProject()).createType(psiClass);
        List<PsiMember> producers = CdiCommonUtils.getPsiTypeProducers(module, type);
        for (PsiMember producer : producers) {
            ProducerBeanDescriptor<? extends PsiMember> producerDescriptor = CdiDescriptorsFactory.createProducerCdiBeanDescriptor(producer);
            // Relies on the factory giving a descriptor for every member that getPsiTypeProducers
            // returns; when assertions are off, a null would reach the node constructor.
            assert producerDescriptor != null;
            CdiDescriptorNode<?> sourceNode = new CdiProducerDescriptorNode(producerDescriptor);
            // The producer source node is added; the target class node is already in the graph.
            myNodes.add(sourceNode);
            // Unlike addProducesNode, the producer is the source here and the inspected class is
            // the target.
            CdiEdge<?> edge = new CdiProducerEdge(sourceNode, targetNode, producer);
            myEdges.add(edge);
        }
    }

    private void addProduces(@NotNull final PsiClass psiClass, @NotNull final CdiNode<?> sourceNode) {
        // Fields are handled first and then methods; both give the same kind of edge, from the
        // class to a node for the produced type.
        for (final PsiField psiField : CdiCommonUtils.getProducerFields(psiClass)) {
            addProducesNode(sourceNode, psiField);
        }

        for (final PsiMethod psiMethod : CdiCommonUtils.getProducerMethods(psiClass)) {
            addProducesNode(sourceNode, psiMethod);
        }
    }

    /**
     * Despite its name, psiField may also be a producer method, since addProduces passes both
     * kinds.
     */
    private void addProducesNode(final CdiNode<?> sourceNode, final PsiMember psiField) {
        final ProducerBeanDescriptor<? extends PsiMember> producerDescriptor = CdiDescriptorsFactory.createProducerCdiBeanDescriptor(psiField);
        assert producerDescriptor != null;
        final CdiDescriptorNode<?> targetNode = new CdiProductTypeDescriptorNode(producerDescriptor);
        myNodes.add(targetNode);
        final CdiEdge<?> edge = new CdiProducerEdge(sourceNode, targetNode, psiField);
        myEdges.add(edge);
    }

    private void addOutjectedNodes(final Module module, final CdiNode<?> sourceNode) {
        final PsiClassType psiClassType = JavaPsiFacade.getElementFactory(module.getProject()).createType(myPsiClass);
        final Set<InjectionPointDescriptor> allInjectionPoints = CdiInjectionUtils.getInjectionPoints(module);
        // Collects every injection point in the module, then keeps those whose type the class can
        // satisfy.
        final Set<InjectionPointDescriptor> injectionPoints = CdiInjectionUtils.getInjectionPoints(psiClassType, allInjectionPoints);
        for (final InjectionPointDescriptor injectionPointDescriptor : injectionPoints) {
            final PsiModifierListOwner owner = injectionPointDescriptor.getOwner();
            // Injection points that are not inside a class give no edge.
            final PsiClass containingClass = PsiTreeUtil.getParentOfType(owner, PsiClass.class);
            if (containingClass != null) {
                // Builds a fresh node for each matching injection point; several points in one
                // class collapse into one node only when the nodes are equal under the set.
                final CdiPsiClassNode targetNode = new CdiPsiClassNode(containingClass);
                myNodes.add(targetNode);
                final CdiEdge<?> edge = new CdiInjectionPointEdge(sourceNode, targetNode, injectionPointDescriptor);
                myEdges.add(edge);
            }
        }
    }

    private void addInjectedNodes(final Module module, final CdiNode<?> targetNode) {
        final Set<InjectionPointDescriptor> injectionPoints = CdiInjectionUtils.getInjectionPoints(myPsiClass);
        for (final InjectionPointDescriptor injectionPoint : injectionPoints) {
            final PsiType type = injectionPoint.getType();

            // Skips a plain injected InjectionPoint, which is metadata the container supplies. For
            // example, @Inject InjectionPoint ip is skipped, but the same field with a qualifier
            // annotation is resolved like any other.
            if (CdiClassesConstants.INJECTION_POINT_CLASS.equals(type.getCanonicalText()) && (injectionPoint.getQualifierAnnotations().length == 0)) {
                continue;
            }

            final Set<CdiBeanDescriptor<?>> beanDescriptors = CdiInjectionUtils.getInjectedBeans(injectionPoint);
            int size = beanDescriptors.size();

            if (size > 0) {
                for (final CdiBeanDescriptor<?> beanDescriptor : beanDescriptors) {
                    CdiDescriptorNode<?> sourceNode = null;

                    // Only managed and producer bean descriptors become nodes; other descriptor
                    // kinds resolved for the point are left out.
                    if (beanDescriptor instanceof ManagedBeanDescriptor) {
                        sourceNode = new CdiManagedBeanDescriptorNode((ManagedBeanDescriptor) beanDescriptor);
                    } else if (beanDescriptor instanceof ProducerBeanDescriptor) {
                        sourceNode = new CdiProducerDescriptorNode((ProducerBeanDescriptor) beanDescriptor);
                    }
                    if (sourceNode != null) {
                        myNodes.add(sourceNode);
                        final CdiEdge<?> edge = new CdiInjectionPointEdge(sourceNode, targetNode, injectionPoint);
                        myEdges.add(edge);
                    }
                }

            } else {
                // When no bean resolves, the point is still drawn, from the class of its declared
                // type.
                addInjectionPointEdge(module, targetNode, injectionPoint, type);
            }
        }
    }

    private void addInjectionPointEdge(Module module, CdiNode<?> targetNode, InjectionPointDescriptor injectionPoint, PsiType type) {
        final PsiClass sourcePsiClass = CdiCommonUtils.getOriginalPsiClass(type, module);
        // If the type has no class in the module, the injection point gets neither a node nor an
        // edge.
        if (sourcePsiClass != null) {
            // This anonymous subclass changes only the label: for a generic type such as
            // Event<String>, the node shows the type text rather than the plain class name.
            final CdiPsiClassNode sourceNode = new CdiPsiClassNode(sourcePsiClass) {
                @Override
                public String getName() {
                    if (isPsiClassTypeWithGenerics(type)) {
                        return type.getPresentableText();
                    }
                    return super.getName();
                }
            };
            myNodes.add(sourceNode);
            // The last argument is false only when the source class is
            // javax.enterprise.event.Event, and true for every other class.
            final CdiEdge<?> edge = new CdiInjectionPointEdge(sourceNode, targetNode, injectionPoint, !isContainerSpecificInjection(sourcePsiClass));
            myEdges.add(edge);
        }
    }

    private static boolean isContainerSpecificInjection(PsiClass sourcePsiClass) {
        return CdiClassesConstants.EVENT.equals(sourcePsiClass.getQualifiedName());
    }

    private static boolean isPsiClassTypeWithGenerics(PsiType type) {
        if (type instanceof PsiClassType) {
            // True when resolveGenerics finds at least one entry. A type that is not a class type,
            // such as a primitive or an array, always gives false.
            return CdiCommonUtils.resolveGenerics((PsiClassType)type).size() > 0;
        }
        return false;
    }



    /**
     * Holds no resources, so there is nothing to release.
     */
    public void dispose() {
    }

    @NotNull
    public PsiClass getPsiClass() {
        return myPsiClass;
    }
}
