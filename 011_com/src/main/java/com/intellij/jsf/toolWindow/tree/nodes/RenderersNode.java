/*
 * Lists JSF renderers under one tree node, taking them from renderer classes found by annotation
 * in the module's JAM model and from renderers declared inside the render kits of each
 * faces-config DOM model. Annotated renderers get a plain AnnotatedMembersNode over their class.
 * Declared renderers get an anonymous DOM node that shows the component family as its name and the
 * renderer class as extra text.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.icons.AllIcons;
import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.model.jam.JsfJamRenderer;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.renderKits.RenderKit;
import com.intellij.jsf.model.xml.renderKits.Renderer;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class RenderersNode extends AbstractJsfTypeNode {
    public RenderersNode(final Module module, final JsfModuleNode jsfModuleNode, final boolean showFromLibraries) {
        super(jsfModuleNode, module, JsfNodeTypes.RENDERER, showFromLibraries);
        setUniformIcon(AllIcons.Nodes.Jsf.Renderer);
    }

    protected void doUpdate() {
        setPlainText(FacesUIBundle.message("renderers.node.name"));
    }

    @Override
    protected void addAnnotatedNodes(final Collection<JsfModelElementNode> nodes) {
        // The show-from-libraries flag given to the constructor is forwarded to the model query.
        for (JsfJamRenderer renderer : JsfJamModel.getModel(getModule()).getRenderers(isShowFromLibraries())) {
            nodes.add(new AnnotatedMembersNode<>(getModule(), renderer.getPsiElement(), this));
        }
    }

    @Override
    @NotNull
    protected Collection<SimpleNode> getFacesDomModelNodes(@NotNull final FacesDomModel domModel) {
        final Collection<SimpleNode> nodes = new ArrayList<>();

        // Renderers of every render kit are flattened into one list. The kits themselves get no
        // node, so renderers from two kits appear side by side.
        for (RenderKit renderKit : domModel.getFacesConfig().getRenderKits()) {
            for (Renderer renderer : renderKit.getRenderers()) {
                nodes.add(new JsfDomModelElementNode<Renderer>(getProject(), this, renderer, AllIcons.Nodes.Jsf.Renderer) {
                    @Override
                    protected String getActualNodeName() {
                        // A renderer with family javax.faces.Input and class demo.MyRenderer shows
                        // javax.faces.Input, with demo.MyRenderer as extra text.
                        return renderer.getComponentFamily().getStringValue();
                    }

                    @Override
                    protected String getNodeTextExt() {
                        return renderer.getRendererClass().getStringValue();
                    }
                });
            }
        }
        return nodes;
    }
}
