/*
 * Supplies structure-view nodes for XML tags: a tag that JsfCommonUtils recognises as a faces
 * component gets a JsfComponentNode, and every other tag yields null, so no custom node is made
 * for it.
 */
package com.intellij.jsf.structureView;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.jsp.jspView.JsfComponentNode;
import com.intellij.ide.structureView.xml.XmlStructureViewElementProvider;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfXmlStructureViewElementProvider implements XmlStructureViewElementProvider {

    @Nullable
    public StructureViewTreeElement createCustomXmlTagTreeElement(@NotNull final XmlTag tag) {
        if (JsfCommonUtils.isFacesComponentTag(tag)) {
            return new JsfComponentNode(tag);
        }

        return null;
    }

}
