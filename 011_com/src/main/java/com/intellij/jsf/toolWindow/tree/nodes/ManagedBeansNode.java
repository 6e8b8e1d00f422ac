/*
 * Lists JSF managed beans under one tree node, feeding its base type from two sources. The first
 * is beans found by annotation in the module's JAM model. The second is beans declared in the
 * faces-config of each DOM model it is handed. Annotated beans get an inner node whose children
 * are their managed properties, rebuilt on each getChildren call. Declared beans are wrapped in
 * JsfDomManagedBeanNode with this node as parent.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.jam.JsfJamManagedBean;
import com.intellij.jsf.model.jam.JsfJamManagedProperty;
import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.ui.treeStructure.SimpleNode;

import icons.JavaUltimateIcons;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ManagedBeansNode extends AbstractJsfTypeNode {
    public ManagedBeansNode(final Module module, final JsfModuleNode jsfModuleNode, final boolean showFromLibraries) {
        super(jsfModuleNode, module, JsfNodeTypes.MANAGED_BEANS, showFromLibraries);
        setUniformIcon(JavaUltimateIcons.Jsf.ManagedBean);
    }

    protected void doUpdate() {
        setPlainText(FacesUIBundle.message("managed.beans.node.name"));
    }

    @Override
    protected void addAnnotatedNodes(final Collection<JsfModelElementNode> annotatedNodes) {
        // The show-from-libraries flag given to the constructor is passed on, so the model query
        // can include or leave out beans from libraries.
        for (JsfJamManagedBean managedBean : JsfJamModel.getModel(getModule()).getManagedBeans(isShowFromLibraries())) {
            annotatedNodes.add(new ManagedBeanAnnotatedMembersNode(managedBean));
        }
    }

    @Override
    @NotNull
    protected Collection<SimpleNode> getFacesDomModelNodes(@NotNull final FacesDomModel domModel) {
        final Collection<SimpleNode> nodes = new ArrayList<>();

        for (ManagedBean managedBean : domModel.getFacesConfig().getManagedBeans()) {
            nodes.add(new JsfDomManagedBeanNode(managedBean, this));
        }
        return nodes;
    }

    private class ManagedBeanAnnotatedMembersNode extends AnnotatedMembersNode<PsiClass> {
        private final JsfJamManagedBean myManagedBean;

        ManagedBeanAnnotatedMembersNode(final JsfJamManagedBean managedBean) {
            // The bean's PsiClass becomes the model element and the outer ManagedBeansNode the
            // parent, so each bean row sits directly under the managed-beans node.
            super(ManagedBeansNode.this.getModule(), managedBean.getPsiElement(), ManagedBeansNode.this);
            myManagedBean = managedBean;
        }

        @Override
        protected String getActualNodeName() {
            return myManagedBean.getName();
        }

        // Show the class only when the bean name differs from the class name
        @Override
        protected boolean isAddContaingClassInfo() {
            final String name = myManagedBean.getName();
            // For example, a bean named cart on class ShoppingCart gives true, while a bean named
            // ShoppingCart on that same class gives false.
            return !name.equals(myManagedBean.getPsiElement().getName());
        }

        @Override
        @NotNull
        public SimpleNode[] getChildren() {
            final Collection<JsfModelElementNode> managedPropertiesNodes = JsfModelNodeUtils.createSortedList();

            // Each managed property becomes an anonymous node over its PsiField, parented to this
            // bean node rather than to the outer node.
            for (final JsfJamManagedProperty managedProperty : myManagedBean.getManagedProperties()) {
                managedPropertiesNodes.add(new AnnotatedMembersNode<PsiField>(ManagedBeansNode.this.getModule(), managedProperty.getPsiElement(),
                        this) {
                    @Override
                    protected String getActualNodeName() {
                        final String name = managedProperty.getName();
                        final String value = managedProperty.getValue();
                        // The initial value is appended only when it has visible text: a property
                        // named count with value 10 shows count = 10, while an empty or all-space
                        // value shows just count.
                        return name + (StringUtil.isEmptyOrSpaces(value) ? "" : " = " + value);
                    }

                    @Override
                    protected String getNodeTextExt() {
                        // The extra text is the field's declared type in canonical form, such as
                        // java.lang.String.
                        return getModelElement().getType().getCanonicalText();
                    }

                    @Override
                    protected boolean isAddContaingClassInfo() {
                        // The containing class is already shown by the parent bean row, so
                        // property rows leave it out.
                        return false;
                    }
                });
            }
            // Passing a zero-length array lets toArray allocate one of the list's size; it is
            // returned as SimpleNode[] through array covariance.
            return managedPropertiesNodes.toArray( new JsfModelElementNode[0]);
        }
    }
}
