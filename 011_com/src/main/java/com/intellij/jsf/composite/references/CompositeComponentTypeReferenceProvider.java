/*
 * Adds a soft reference to componentType attribute values on tags in a composite namespace,
 * linking the value to a JSF component of the enclosing module. Both resolution and completion
 * query the module's JAM model afresh on each call. Resolution returns the identifying element of
 * the first component whose name equals the value. Completion lists every component with a
 * non-blank name.
 */
package com.intellij.jsf.composite.references;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.jsf.model.jam.JsfJamComponent;
import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.references.JsfXmlAttributeReferencesProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.hash.HashSet;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Composite component <code>componentType</code> reference provider, resolving to the module's JSF components.
 */
public class CompositeComponentTypeReferenceProvider extends JsfXmlAttributeReferencesProvider {
    private static final String COMPONENT_TYPE_ATTRIBUTE_NAME = "componentType";

    @Override
    public ElementFilter getElementFilter() {
        // Level 2 tests the element two parents above the attribute value, which is the owning
        // tag, against the composite namespaces.
        return new ParentElementFilter(new NamespaceFilter(CompositeUtil.COMPOSITE_NAMESPACES), 2);
    }

    @Override
    public String[] getAttributeNames() {
        return new String[] { COMPONENT_TYPE_ATTRIBUTE_NAME };
    }

    @Override
    protected PsiReference[] createReferences(@NotNull final XmlAttributeValue xmlAttributeValue, ProcessingContext context) {
        // A blank value, or an element outside any module, yields no references at all. In that
        // case nothing is resolved or completed.
        final String componentType = xmlAttributeValue.getValue();
        if (!StringUtil.isEmptyOrSpaces(componentType)) {
            final Module module = ModuleUtilCore.findModuleForPsiElement(xmlAttributeValue);
            if (module != null) {
                // The true argument makes the reference soft, so a componentType naming no known
                // component is not reported as an error.
                PsiReference psiReference = new PsiReferenceBase<XmlAttributeValue>(xmlAttributeValue, true) {
                    @Override
                    public PsiElement resolve() {
                        // The match is exact and case-sensitive, and list order decides which
                        // component wins when names repeat.
                        List<JsfJamComponent> components = JsfJamModel.getModel(module).getComponents(true);

                        for (JsfJamComponent component : components) {
                            if (componentType.equals(component.getComponentName())) {
                                return component.getIdentifyingPsiElement();
                            }
                        }
                        return null;
                    }

                    @NotNull
                    @Override
                    public Object[] getVariants() {
                        // Components with a blank name are left out. Each remaining entry pairs
                        // the component's identifying element with its name as the lookup string.
                        final Set<LookupElementBuilder> set = new HashSet<LookupElementBuilder>();
                        List<JsfJamComponent> components = JsfJamModel.getModel(module).getComponents(true);

                        for (JsfJamComponent component : components) {
                            final String componentName = component.getComponentName();
                            if (!StringUtil.isEmptyOrSpaces(componentName)) {
                                set.add(LookupElementBuilder.create(component.getIdentifyingPsiElement(), componentName));
                            }
                        }
                        return ArrayUtil.toObjectArray(set);
                    }
                };
                return new PsiReference[] { psiReference };
            }
        }
        return PsiReference.EMPTY_ARRAY;
    }
}
