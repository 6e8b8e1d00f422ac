/*
 * Shows a single web facet in the tree as a leaf, labelled with the facet's name and given the web
 * facet type's icon; the project is taken from the facet's module.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.ui.treeStructure.SimpleNode;

import org.jetbrains.annotations.NotNull;

public class WebFacetNode extends SimpleNode {
    private final WebFacet myWebFacet;

    public WebFacetNode(final WebFacet webFacet, final SimpleNode parent) {
        super(webFacet.getModule().getProject(), parent);
        myWebFacet = webFacet;
        setUniformIcon(WebFacetType.getInstance().getIcon());
    }

    protected void doUpdate() {
        setPlainText(myWebFacet.getName());
    }

    @NotNull
    public SimpleNode[] getChildren() {
        // A facet row has no children of its own.
        return NO_CHILDREN;
    }
}
