/*
 * Gives an attribute value one reference that resolves a name against the composite component XML
 * file located by the subclass through getCompositeComponentXmlFile. Subclasses pass one or more
 * functions to the constructor. Each function maps that file to a name-to-element map, and the
 * maps are merged for both resolution and completion. The two supplied functions collect the name
 * attribute of value-holder and action-source interface tags and point each name at that
 * attribute's value element. The merged map is rebuilt on every resolve and getVariants call and
 * is never cached.
 */
package com.intellij.jsf.composite.references;

import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.jsf.references.JsfXmlAttributeReferencesProvider;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractCompositeVariantsReferenceProvider extends JsfXmlAttributeReferencesProvider {
    private static final String NAME_ATTRIBUTE = "name";

    /**
     * The functions are applied in array order. An empty array leaves nothing to resolve and no
     * variants to offer.
     */
    private final Function<XmlFile, Map<String, PsiElement>>[] myVariantsMapFunction;

    protected static final Function<XmlFile, Map<String, PsiElement>> VALUE_HOLDERS_FUNCTION =
        AbstractCompositeVariantsReferenceProvider::getValueHoldersByNameMap;
    protected static final Function<XmlFile, Map<String, PsiElement>> ACTION_SOURCE_HOLDERS_FUNCTION =
        AbstractCompositeVariantsReferenceProvider::getActionSourcesByNameMap;

    /**
     * The varargs array is stored as passed, so the caller's choice and order of functions fix the
     * lookup.
     */
    protected AbstractCompositeVariantsReferenceProvider(Function<XmlFile, Map<String, PsiElement>>... variantsMap) {
        myVariantsMapFunction = variantsMap;
    }

    @Override
    protected PsiReference[] createReferences(@NotNull XmlAttributeValue xmlAttributeValue, ProcessingContext context) {
        // Exactly one reference is returned even for a blank value. The blank case is handled
        // later, inside resolve.
        return new PsiReference[] {
            createCompositeComponentValueHolderReference(xmlAttributeValue, context)
        };
    }

    private PsiReference createCompositeComponentValueHolderReference(final XmlAttributeValue xmlAttributeValue,
                                                                      ProcessingContext context) {
        return new PsiReferenceBase<PsiElement>(xmlAttributeValue) {
            public PsiElement resolve() {
                String value = xmlAttributeValue.getValue();
                // A blank value resolves to null before any file lookup is done.
                if (StringUtil.isEmptyOrSpaces(value)) {
                    return null;
                }

                XmlFile file = getCompositeComponentXmlFile(xmlAttributeValue);
                if (file == null) {
                    return null;
                }

                // For example, a value "foo" with a value-holder tag carrying name="foo" resolves
                // to the value element of that name attribute.
                return getVariansMap(file).get(value);
            }

            @Override
            public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
                return super.handleElementRename(newElementName);
            }

            @NotNull
            public Object[] getVariants() {
                XmlFile file = getCompositeComponentXmlFile(xmlAttributeValue);
                if (file == null) {
                    return ArrayUtil.EMPTY_OBJECT_ARRAY;
                }

                // Completion offers every key of the merged map. If no file is found, the result
                // is empty.
                Set<String> set = getVariansMap(file).keySet();
                return ArrayUtil.toStringArray(set);
            }

            public boolean isSoft() {
                // Softness comes from the isSoftRefrence hook, which is false by default.
                // Subclasses can override it so that unknown names are not flagged.
                return isSoftRefrence();
            }
        };
    }

    @NotNull
    private Map<String, PsiElement> getVariansMap(@NotNull XmlFile file) {
        // Because putAll is used, a name produced by a later function replaces an entry from an
        // earlier one.
        Map<String, PsiElement> results = new HashMap<String, PsiElement>();
        for (Function<XmlFile, Map<String, PsiElement>> xmlFileMapFunction : myVariantsMapFunction) {
            results.putAll(xmlFileMapFunction.fun(file));
        }
        return results;
    }

    protected boolean isSoftRefrence() {
        return false;
    }

    @NotNull
    private static Map<String, PsiElement> getValueHoldersByNameMap(@NotNull XmlFile file) {
        Map<String, PsiElement> map = new HashMap<String, PsiElement>();
        Set<XmlTag> tags = CompositeUtil.getValueHolderCompositeComponentInterfaceTags(file);
        for (XmlTag tag : tags) {
            XmlAttribute attribute = tag.getAttribute(NAME_ATTRIBUTE);
            if (attribute != null) {
                String value = attribute.getValue();
                if (!StringUtil.isEmptyOrSpaces(value)) {
                    map.put(value, attribute.getValueElement());
                }
            }
        }

        return map;
    }

    @NotNull
    private static Map<String, PsiElement> getActionSourcesByNameMap(@NotNull XmlFile file) {
        Map<String, PsiElement> map = new HashMap<String, PsiElement>();
        Set<XmlTag> tags = CompositeUtil.getActionSourceCompositeComponentInterfaceTags(file);
        for (XmlTag tag : tags) {
            XmlAttribute attribute = tag.getAttribute(NAME_ATTRIBUTE);
            if (attribute != null) {
                String value = attribute.getValue();
                if (!StringUtil.isEmptyOrSpaces(value)) {
                    map.put(value, attribute.getValueElement());
                }
            }
        }

        return map;
    }

    /**
     * A null result makes resolve return null and getVariants return an empty array.
     */
    @Nullable
    protected abstract XmlFile getCompositeComponentXmlFile(PsiElement element);
}
