/*
 * Adds inter-type declarations as extra children under aspect nodes in the structure view, behind
 * a toggle that the file structure popup shows as a checkbox. For a node that wraps a valid
 * PsiAspect, provideNodes walks the aspect's inter-type declarations in order, skips invalid ones,
 * and wraps each class, field or method in a matching tree element. Any other node gets an empty
 * list. One shared instance is exposed through getInstance, and ID is the name that identifies
 * this toggle.
 */
package com.intellij.lang.aspectj.structure;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.java.JavaClassTreeElement;
import com.intellij.ide.util.FileStructureNodeProvider;
import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.ActionPresentationData;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.PsiInterTypeField;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.structure.nodes.InterTypeClassTreeElement;
import com.intellij.lang.aspectj.structure.nodes.InterTypeFieldTreeElement;
import com.intellij.lang.aspectj.structure.nodes.InterTypeMethodTreeElement;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.psi.PsiClass;
import com.intellij.util.containers.ContainerUtil;

import icons.AspectjIcons;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class InterTypeMembersProvider implements FileStructureNodeProvider {
    /**
     * The provider keeps no state, so a single instance is shared.
     */
    private static final InterTypeMembersProvider INSTANCE = new InterTypeMembersProvider();

    public static InterTypeMembersProvider getInstance() {
        return INSTANCE;
    }


    @NonNls
    public static final String ID = "SHOW_INTER_TYPE";

    @NotNull
    @Override
    public String getCheckBoxText() {
        return AspectJBundle.message("structure.view.toggle.show.inter-type");
    }

    @NotNull
    @Override
    public Shortcut[] getShortcut() {
        // No keyboard shortcut is bound to this toggle.
        return Shortcut.EMPTY_ARRAY;
    }

    @Override
    @NotNull
    public Collection provideNodes(@NotNull TreeElement node) {
        if(!(node instanceof JavaClassTreeElement)) {
            return Collections.emptyList();
        }
        JavaClassTreeElement classNode = (JavaClassTreeElement) node;
        PsiClass aClass = classNode.getValue();
        // The validity check comes before any use of the class, so a class that has been removed
        // or changed since the tree was built adds no children.
        if(!aClass.isValid() || !(aClass instanceof PsiAspect)) {
            return Collections.emptyList();
        }

        PsiAspect aspect = (PsiAspect) aClass;
        List<PsiInterTypeDeclaration> children = aspect.getInterTypeDeclarations();
        // The capacity is sized to all declarations, and the list ends up shorter when invalid
        // declarations or other kinds are skipped.
        List<StructureViewTreeElement> nodes = ContainerUtil.newArrayListWithCapacity(children.size());
        for (PsiInterTypeDeclaration child : children) {
            if(!child.isValid()) {
                continue;
            }
            // Only these three kinds get nodes, and a declaration of any other kind is dropped
            // without notice.
            if(child instanceof PsiInterTypeClass) {
                nodes.add(new InterTypeClassTreeElement((PsiInterTypeClass) child));
            } else if(child instanceof PsiInterTypeField) {
                nodes.add(new InterTypeFieldTreeElement((PsiInterTypeField) child));
            } else if(child instanceof PsiInterTypeMethod) {
                nodes.add(new InterTypeMethodTreeElement((PsiInterTypeMethod) child));
            }
        }

        return nodes;
    }

    @NotNull
    @Override
    public ActionPresentation getPresentation() {
        // Gives the toggle's label and the inter-type icon, with no description.
        return new ActionPresentationData(AspectJBundle.message("structure.view.action.show.inter-type"), null, AspectjIcons.InterTypes);
    }

    @NotNull
    @Override
    public String getName() {
        return ID;
    }
}
