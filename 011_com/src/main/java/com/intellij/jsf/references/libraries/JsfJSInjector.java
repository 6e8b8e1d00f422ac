/*
 * Injects JavaScript into event-handler attribute values of JSF and related component tags in JSP
 * and JSPX files. The platform passes each XmlAttributeValue host, as declared by
 * elementsToInjectIn, to getLanguagesToInject. That method checks the file type and skips values
 * for which JsfInjectionUtils.containsEl reports true. It then tests the tag's namespace against
 * NAMESPACE_FILTER and injects only when the attribute name begins with "on".
 */
package com.intellij.jsf.references.libraries;

import com.intellij.jsf.references.libraries.providers.JsfInjectionUtils;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.lang.javascript.injections.JSInXmlLanguagesInjector;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElement;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JsfJSInjector implements MultiHostInjector {

    /**
     * Lists the namespaces of tags whose attributes are eligible; it includes an empty-string
     * entry next to the JSF core, JSF HTML and component-library URIs.
     */
    private final static NamespaceFilter NAMESPACE_FILTER = new NamespaceFilter(
            "http://java.sun.com/jsf/html",
            "http://xmlns.jcp.org/jsf/html",
            "http://java.sun.com/jsf/core",
            "http://xmlns.jcp.org/jsf/core",
            "",
            "http://richfaces.org/a4j",
            "http://richfaces.ajax4jsf.org/rich",
            "https://ajax4jsf.dev.java.net/ajax", "http://openfaces.org",
            "http://primefaces.prime.com.tr/ui",
            "http://www.icesoft.com/icefaces/component"
    );

    @Override
    public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement host) {
        final FileType fileType = host.getContainingFile().getFileType();
        if (fileType != StdFileTypes.JSP && fileType != StdFileTypes.JSPX) return;
        if (host instanceof XmlAttributeValue && !JsfInjectionUtils.containsEl((XmlElement)host)) {
            // The tag is taken as the grandparent of the value, since an attribute value sits
            // inside its attribute, which sits inside the tag.
            final PsiElement xmlTag = host.getParent().getParent();
            if (NAMESPACE_FILTER.isAcceptable(xmlTag, null)) {
                final XmlAttribute parentOfType = PsiTreeUtil.getParentOfType(host, XmlAttribute.class);
                if (parentOfType != null) {
                    // The prefix check is case-sensitive: onclick and onkeydown qualify, while
                    // OnClick or a plain value attribute does not.
                    if (parentOfType.getName().startsWith("on")) {
                        // inject JavaScript
                        JSInXmlLanguagesInjector.injectJSIntoAttributeValue(registrar, (XmlAttributeValue)host, false);  //used for injecting JS in event handles (onclick, onkeydown and so on)
                    }
                }
            }
        }
    }

    @NotNull
    @Override
    public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
        return Collections.singletonList(XmlAttributeValue.class);  //used for injecting JS in event handles (onclick, onkeydown and so on)
    }

}
