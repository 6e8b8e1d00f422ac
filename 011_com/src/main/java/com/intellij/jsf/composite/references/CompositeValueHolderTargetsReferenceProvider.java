/*
 * Gives the targets attribute of composite-namespace tags one chain of references per
 * space-separated target. Each chain has one reference per ':'-separated segment. The first
 * segment resolves among id-bearing tags under the implementation tag of the same file. Each later
 * segment resolves among id-bearing tags under the tag holding the previous segment's resolved id,
 * so a chain only works left to right. An empty segment resolves to a placeholder element whose
 * parent is the attribute value. Nothing is cached, and every resolve walks the chain and the tag
 * tree again.
 */
package com.intellij.jsf.composite.references;

import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.jsf.references.JsfXmlAttributeReferencesProvider;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.ReferenceSetBase;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeValueHolderTargetsReferenceProvider extends JsfXmlAttributeReferencesProvider {
    private static final String TARGETS_ATTRIBUTE_NAME = "targets";

    @Override
    public ElementFilter getElementFilter() {
        return new ParentElementFilter(new NamespaceFilter(CompositeUtil.COMPOSITE_NAMESPACES), 2);
    }

    @Override
    public String[] getAttributeNames() {
        return new String[] { TARGETS_ATTRIBUTE_NAME };
    }

    @Override
    protected PsiReference[] createReferences(@NotNull XmlAttributeValue xmlAttributeValue, ProcessingContext context) {
        // The returned references cover every segment of every target, flattened into one array.
        ReferenceSetBase referenceSetBase = new TargetsComponentsReferenceSet(xmlAttributeValue);
        return referenceSetBase.getPsiReferences();
    }

    private static class TargetsComponentsReferenceSet extends ReferenceSetBase<PsiReference> {
        private final XmlAttributeValue myXmlAttributeValue;

        TargetsComponentsReferenceSet(XmlAttributeValue xmlAttributeValue) {
            // Offset 1 places the ranges after the opening quote in the attribute value's text,
            // and ' ' splits the value into targets.
            super(xmlAttributeValue.getValue(), xmlAttributeValue, 1, ' ');

            myXmlAttributeValue = xmlAttributeValue;
        }

        @NotNull
        protected List<PsiReference> createReferences(TextRange subRange, final int index) {
            final PsiElement element = getElement();

            // each space-separated target is a ':'-separated path of component ids
            String id = getText(subRange, element);
            // The inner set starts at the target's own start offset, so its ranges stay relative
            // to the whole attribute value. For targets="a b:c", "a" sits at 1–2, and "b:c" splits
            // into "b" at 3–4 and "c" at 5–6.
            ReferenceSetBase referenceSetBase = new ReferenceSetBase<PsiReference>(id, element, subRange.getStartOffset(), ':') {
                @Override
                protected PsiReference createReference(TextRange subRange, int index) {
                    // Each reference keeps its inner set and index so it can reach and resolve the
                    // reference before it.
                    return new ComponentIdiReference(element, subRange, this, index);
                }
            };

            return referenceSetBase.getReferences();
        }

        private static String getText(@NotNull TextRange range, @NotNull PsiElement element) {
            return range.substring(element.getText());
        }

        private static class ComponentIdiReference extends PsiReferenceBase<PsiElement> {
            private final ReferenceSetBase<PsiReference> myReferenceSetBase;
            private final int myIndex;

            ComponentIdiReference(PsiElement element, TextRange range, ReferenceSetBase<PsiReference> referenceSetBase, int index) {
                // False makes these references hard, so an id that matches no component is
                // reported.
                super(element, range, false);
                myReferenceSetBase = referenceSetBase;
                myIndex = index;
            }

            @Nullable
            private XmlTag getParentTag(int index) {
                // Index 0 searches under the implementation tag. Any later index needs its
                // predecessor to resolve first; for "b:c", "c" is looked up under the tag whose id
                // attribute holds "b".
                if (index == 0) {
                    return findImplementationTag();
                } else {
                    PsiReference previousReference = myReferenceSetBase.getReference(index - 1);
                    PsiElement psiElement = previousReference.resolve();

                    if (psiElement != null) {
                        // The false flag lets the search start at the resolved element itself, and
                        // it climbs from the id's value element to the tag that owns it.
                        return PsiTreeUtil.getParentOfType(psiElement, XmlTag.class, false);
                    } else {
                        return null;
                    }
                }
            }

            @Nullable
            private XmlTag findImplementationTag() {
                // The cast relies on the containing file being XML.
                return CompositeUtil.findImplementationTag((XmlFile)getElement().getContainingFile());
            }

            @Override
            public PsiElement resolve() {
                // An empty segment, such as after a trailing ':', gets a placeholder element
                // parented to the attribute value, so it counts as resolved and is not flagged.
                if(StringUtil.isEmptyOrSpaces(getValue())) {
                    return new FakePsiElement() {
                        @Override
                        public PsiElement getParent() {
                            return ComponentIdiReference.this.getElement();
                        }
                    };
                }

                XmlTag parentTag = getParentTag(myIndex);
                if (parentTag == null) { return null; }

                Map<String, XmlAttribute> childrenComponents = findChildrenComponents(parentTag);
                XmlAttribute xmlAttribute = childrenComponents.get(getValue());
                return xmlAttribute == null ? null : xmlAttribute.getValueElement();
            }

            @NotNull
            private static Map<String, XmlAttribute> findChildrenComponents(@NotNull final XmlTag parentComponentTag) {
                final Map<String, XmlAttribute> map = new HashMap<String, XmlAttribute>();

                // A tag with an id attribute is recorded and its children are not visited, even
                // when the id is blank. Only tags without an id are descended into, so deeper ids
                // are reachable only through a longer path. When ids repeat, the tag visited last
                // wins.
                parentComponentTag.acceptChildren(new XmlRecursiveElementVisitor() {
                    @Override
                    public void visitXmlTag(XmlTag tag) {
                        XmlAttribute idAttribute = tag.getAttribute("id");
                        if (idAttribute != null) {
                            String idValue = idAttribute.getValue();
                            if (!StringUtil.isEmptyOrSpaces(idValue)) {
                                map.put(idValue, idAttribute);
                            }
                        } else {
                            super.visitXmlTag(tag);
                        }
                    }
                });

                return map;
            }

            @NotNull
            @Override
            public Object[] getVariants() {
                // Completion offers the same ids that resolution would accept at this position. It
                // is empty when the parent cannot be found, for example when the previous segment
                // is unresolved.
                XmlTag parentTag = getParentTag(myIndex);
                if (parentTag == null) {
                    return ArrayUtil.EMPTY_OBJECT_ARRAY;
                } else {
                    Map<String, XmlAttribute> childrenComponents = findChildrenComponents(parentTag);
                    Set<String> strings = childrenComponents.keySet();
                    return ArrayUtil.toObjectArray(strings);
                }
            }
        }
    }
}
