/*
 * Supplies quick-navigate text and documentation for FreeMarker elements. A FakePsiElement that
 * wraps a physical element outside FreeMarker files is handed to that element's own provider,
 * which findSpecificProvider looks up. Otherwise FtlVariable gets a "type name" line, and
 * BeanPropertyElement is documented through JavaDocumentationProvider using the property's method.
 * getUrlFor and fetchExternalDocumentation use that same method for external Javadoc, and
 * hasDocumentationFor depends on getUrlFor returning URLs. Lookup items of those two kinds are
 * passed back as elements, so completion documentation reaches these same methods.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.codeInsight.documentation.QuickDocUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.documentation.CompositeDocumentationProvider;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.lang.documentation.ExternalDocumentationProvider;
import com.intellij.lang.java.JavaDocumentationProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.impl.beanProperties.BeanPropertyElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class FtlDocumentationProvider implements DocumentationProvider, ExternalDocumentationProvider {

    @Override
    public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
        if (element instanceof FakePsiElement) {
            PsiElement navigationElement = element.getNavigationElement();
            // Delegation happens only for physical targets whose file is not an FtlFile.
            // Non-physical targets and targets inside FreeMarker files fall through to the type
            // checks below.
            if (navigationElement != null && navigationElement.isPhysical() && !(navigationElement.getContainingFile() instanceof FtlFile)) {
                DocumentationProvider provider = findSpecificProvider(navigationElement);
                String info = provider.getQuickNavigateInfo(navigationElement, originalElement);
                // If the delegate returns null, the element is still checked against the
                // FreeMarker-specific cases below.
                if (info != null) {
                    return info;
                }
            }
        }
        if (element instanceof FtlVariable) {
            FtlVariable variable = (FtlVariable)element;
            String name = variable.getName();
            FtlType type = variable.getType();
            if (type != null) {
                // The type text is escaped because the result is shown as HTML. For example, a
                // variable items of type List<String> yields "List&lt;String&gt; items". Without a
                // known type, only the name is returned.
                return (StringUtil.escapeXmlEntities(type.getPresentableText()) + " " + name);
            }
            return name;
        }
        else if (element instanceof BeanPropertyElement) {
            // The Java method signature of the property's method is built first, and the helper
            // then turns it into the quick-navigate form.
            String result = JavaDocumentationProvider.generateMethodInfo(((BeanPropertyElement)element).getMethod(), PsiSubstitutor.EMPTY);
            return QuickDocUtil.inferLinkFromFullDocumentation(this, element, originalElement, result);
        }
        return null;
    }

    /**
     * Looks up the documentation provider registered for the element's language.
     */
    private static DocumentationProvider findSpecificProvider(PsiElement element) {
        DocumentationProvider provider = DocumentationManager.getProviderFromElement(element);
        // When the element is a fake element that navigates to itself and the provider is a
        // composite, every FtlDocumentationProvider is removed from the composite before it is
        // returned. The delegated call therefore cannot come back into this class. In all other
        // cases the looked-up provider is returned unchanged.
        if (element instanceof FakePsiElement && element.getNavigationElement() == element) {
            if (provider instanceof CompositeDocumentationProvider) {
                List<DocumentationProvider> providers = new ArrayList<DocumentationProvider>();
                for (DocumentationProvider p : ((CompositeDocumentationProvider)provider).getProviders()) {
                    if (!(p instanceof FtlDocumentationProvider)) {
                        providers.add(p);
                    }
                }
                return CompositeDocumentationProvider.wrapProviders(providers);
            }
            else {
                return provider;
            }
        }
        return provider;
    }

    @Override
    public List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
        // Only bean properties have external URLs, taken from the Javadoc of their method.
        // Returning null here also makes hasDocumentationFor report false for every other element.
        if (element instanceof BeanPropertyElement) {
            return JavaDocumentationProvider.getExternalJavaDocUrl(((BeanPropertyElement)element).getMethod());
        }
        return null;
    }

    @Override
    public String generateDoc(PsiElement element, PsiElement originalElement) {
        if (element instanceof FakePsiElement) {
            PsiElement navigationElement = element.getNavigationElement();
            if (navigationElement != null && navigationElement.isPhysical() && !(navigationElement.getContainingFile() instanceof FtlFile)) {
                DocumentationProvider provider = findSpecificProvider(navigationElement);
                // As in the quick-navigate path, the target's own navigation element is
                // documented here, not the fake wrapper.
                String info = provider.generateDoc(navigationElement, originalElement);
                if (info != null) {
                    return info;
                }
            }
        }
        if (element instanceof BeanPropertyElement) {
            // Bean properties fall back to the external Javadoc of their method when no delegate
            // produced text.
            return JavaDocumentationProvider.generateExternalJavadoc(((BeanPropertyElement)element).getMethod());
        }
        return null;
    }

    @Nullable
    @Override
    public String fetchExternalDocumentation(Project project, PsiElement element, List<String> docUrls) {
        if (element instanceof BeanPropertyElement) {
            return JavaDocumentationProvider.fetchExternalJavadoc(((BeanPropertyElement)element).getMethod(), project, docUrls);
        }
        return null;
    }

    @Override
    public boolean hasDocumentationFor(PsiElement element, PsiElement originalElement) {
        // The answer comes from the composite helper inspecting this provider for the element, so
        // it follows getUrlFor.
        return CompositeDocumentationProvider.hasUrlsFor(this, element, originalElement);
    }

    @Override
    public boolean canPromptToConfigureDocumentation(PsiElement element) {
        return false;
    }

    @Override
    public void promptToConfigureDocumentation(PsiElement element) {
    }

    @Override
    public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
        // Returning these lookup objects as the documentation element lets completion popups use
        // the FtlVariable and BeanPropertyElement branches above. Any other lookup object yields
        // null.
        if (object instanceof FtlVariable || object instanceof BeanPropertyElement) {
            return (PsiElement)object;
        }
        return null;
    }
}
