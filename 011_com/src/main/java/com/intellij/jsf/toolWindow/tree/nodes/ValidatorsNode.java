/*
 * Lists JSF validators under one tree node, taking them from validator classes found by annotation
 * in the module's JAM model and from validators declared in each faces-config DOM model. Annotated
 * validators get a plain AnnotatedMembersNode over their class. Declared validators get an
 * anonymous DOM node labelled with the validator id, with the validator class as extra text.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.model.jam.JsfJamValidator;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.validator.Validator;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;

import icons.JavaUltimateIcons;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ValidatorsNode extends AbstractJsfTypeNode {
    public ValidatorsNode(final Module module, final JsfModuleNode jsfModuleNode, final boolean showFromLibraries) {
        super(jsfModuleNode, module, JsfNodeTypes.VALIDATOR, showFromLibraries);
        setUniformIcon(JavaUltimateIcons.Jsf.Validator);
    }

    protected void doUpdate() {
        setPlainText(FacesUIBundle.message("validators.node.name"));
    }

    @Override
    protected void addAnnotatedNodes(final Collection<JsfModelElementNode> nodes) {
        // The show-from-libraries flag given to the constructor is forwarded to the model query.
        for (JsfJamValidator validator : JsfJamModel.getModel(getModule()).getValidators(isShowFromLibraries())) {
            nodes.add(new AnnotatedMembersNode<>(getModule(), validator.getPsiElement(), this));
        }
    }

    @Override
    @NotNull
    protected Collection<SimpleNode> getFacesDomModelNodes(@NotNull final FacesDomModel domModel) {
        final Collection<SimpleNode> nodes = new ArrayList<>();

        for (Validator validator : domModel.getFacesConfig().getValidators()) {
            nodes.add(new JsfDomModelElementNode<Validator>(getProject(), this, validator, JavaUltimateIcons.Jsf.Validator) {
                @Override
                protected String getActualNodeName() {
                    // A validator with id emailValidator and class demo.EmailValidator shows as
                    // emailValidator, with demo.EmailValidator as extra text.
                    return validator.getValidatorId().getStringValue();
                }

                @Override
                protected String getNodeTextExt() {
                    return validator.getValidatorClass().getStringValue();
                }
            });
        }
        return nodes;
    }
}
