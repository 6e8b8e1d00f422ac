/*
 * DOM model of a flow node, which is named by its id attribute.
 */
package com.intellij.jsf.model.xml.flows;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.jsf.model.xml.flows.converters.FlowNodeIdReferencingConverter;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Referencing;

import org.jetbrains.annotations.NotNull;

@Presentation(typeName = "Flow Node", icon = "AllIcons.Nodes.Jsf.NavigationRule")
public interface FlowNode extends JsfModelElement {

    @NameValue
    @Referencing(FlowNodeIdReferencingConverter.class)
    @NotNull
    GenericAttributeValue<String> getId();

    

}
