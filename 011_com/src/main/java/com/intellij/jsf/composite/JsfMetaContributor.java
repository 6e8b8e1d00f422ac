/*
 * Registers metadata descriptors for XML elements with the platform registrar. Tags that pass the
 * composite-namespace filter get a composite namespace descriptor, and a document whose root tag
 * is facelet-taglib gets a Facelets taglib descriptor. Tag and function elements inside such a
 * document get tag and function descriptors. The shared FACELETS_FILTER supplies the "inside a
 * facelet-taglib document" check for those last two registrations.
 */
package com.intellij.jsf.composite;

import com.intellij.jsp.impl.FaceletsTagDescriptor;
import com.intellij.jsp.impl.FaceletsTldDescriptor;
import com.intellij.jsp.impl.FunctionDescriptorImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ClassFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.RootTagFilter;
import com.intellij.psi.meta.MetaDataContributor;
import com.intellij.psi.meta.MetaDataRegistrar;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;

public class JsfMetaContributor implements MetaDataContributor {

    /**
     * Accepts only an XmlTag whose enclosing XmlDocument has a root tag named exactly
     * facelet-taglib. A tag with no enclosing document, or a document with no root tag, is
     * rejected.
     */
    public static final ElementFilter FACELETS_FILTER = new ElementFilter() {
        public boolean isAcceptable(Object element, PsiElement context) {
            if (element instanceof XmlTag == false) {
                return false;
            }

            final XmlDocument document = PsiTreeUtil.getParentOfType((XmlTag) element, XmlDocument.class);
            if (document == null) {
                return false;
            }

            final XmlTag rootTag = document.getRootTag();
            return rootTag != null && rootTag.getName().equals("facelet-taglib");
        }

        // Accepts every class, so all of the filtering happens in isAcceptable.
        public boolean isClassAcceptable(Class hintClass) {
            return true;
        }
    };

    public JsfMetaContributor() {
    }

    public void contributeMetaData(final MetaDataRegistrar registrar) {
        registrar.registerMetaData(new AndFilter(new ClassFilter(XmlTag.class), new CompositeNamespaceFilter()), CompositeNamespaceDescriptor.class);
        registrar.registerMetaData(new RootTagFilter(new TextFilter("facelet-taglib")), FaceletsTldDescriptor.class);
        // The name filter and FACELETS_FILTER must both pass. A "tag" element in any other XML
        // document gets no Facelets descriptor from here.
        registrar.registerMetaData(new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("tag"), FACELETS_FILTER), FaceletsTagDescriptor.class);
        registrar.registerMetaData(new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("function"), FACELETS_FILTER), FunctionDescriptorImpl.class);
    }
}
