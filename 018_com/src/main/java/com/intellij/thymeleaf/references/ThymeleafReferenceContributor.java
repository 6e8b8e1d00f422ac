/*
 * Supplies references for Thymeleaf expression elements inside an injected ThymeleafPsiFile,
 * choosing the kind by the XML attribute that encloses the file's context element. Identifiers in
 * attributes whose local name contains "class" get CSS class references that are resolved against
 * all CSS files, as plain HTML class attributes are. EL variables in an attribute whose local name
 * is exactly "fragment" get a reference that resolves to themselves. Each kind pairs an element
 * pattern with a provider, and both pairs are registered with the same registrar.
 */
package com.intellij.thymeleaf.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.css.impl.util.CssInHtmlClassOrIdReferenceProvider;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.css.resolve.HtmlCssClassOrIdReference;
import com.intellij.psi.css.util.CssResolveUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.thymeleaf.lang.ThymeleafPsiFile;
import com.intellij.thymeleaf.lang.psi.ThymesELVariable;
import com.intellij.thymeleaf.lang.psi.ThymesTextIdentifier;
import com.intellij.util.PairConsumer;
import com.intellij.util.ProcessingContext;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registers references for fragment names and CSS class names in thymes.
 */
public class ThymeleafReferenceContributor extends PsiReferenceContributor {
    @Override
    public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
        // The two registrations share no state and use separate patterns, so their order does not
        // change which elements match.
        registerFragmentAttributeProvider(registrar);

        registerCssAttributeProvider(registrar);
    }

    /**
     * Wires a pattern for class-name identifiers to a provider that splits the identifier's text
     * into CSS class references.
     */
    private static void registerCssAttributeProvider(final PsiReferenceRegistrar registrar) {
        final PsiElementPattern.Capture<PsiElement> urlPattern =
                PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("ThymeleafFragmentReference") {
                    @Override
                    public boolean accepts(@NotNull PsiElement psiElement, ProcessingContext context) {
                        // Each link must hold: the element type, a ThymeleafPsiFile, a non-null
                        // context, and an enclosing XmlAttribute; if any one fails, the element is
                        // rejected.
                        if (psiElement instanceof ThymesTextIdentifier) {
                            PsiFile containingFile = psiElement.getContainingFile();
                            if (containingFile instanceof ThymeleafPsiFile) {
                                PsiElement contextElement = containingFile.getContext();
                                if (contextElement != null) {
                                    final XmlAttribute contextAttribute = PsiTreeUtil.getParentOfType(contextElement, XmlAttribute.class);
                                    if (contextAttribute != null) {
                                        final String name = contextAttribute.getLocalName();
                                        // This uses contains, not equals, so "class" qualifies and
                                        // so does any longer local name that includes it, such as
                                        // "classappend"; a namespace prefix like "th:" is not part
                                        // of the local name.
                                        return name.contains("class");
                                    }
                                }
                            }
                        }
                        return false;
                    }
                });

        // getReferencesByElement is overridden without calling super, so references come only from
        // the code below and not from the inherited extraction path.
        CssInHtmlClassOrIdReferenceProvider htmlClassOrIdReferenceProvider = new CssInHtmlClassOrIdReferenceProvider() {
            @Override
            protected void doExtractReferences(@NotNull final String text, @NotNull final PsiElement element, @NotNull List<PsiReference> references, int offset) {
            }

            @NotNull
            @Override
            public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
                PsiFile containingFile = element.getContainingFile();
                if (containingFile instanceof ThymeleafPsiFile) {
                    final PsiElement contextElement = containingFile.getContext();
                    // Only a context that is an attribute value produces references; any other
                    // context, or a file that is not a ThymeleafPsiFile, gives the empty array.
                    if (contextElement instanceof XmlAttributeValue) {
                        final List<PsiReference> references = new LinkedList<PsiReference>();
                        // consumeClassNames reports each class name found in the element's text
                        // together with its range in that text, and one reference is built for
                        // each name.
                        CssResolveUtil.consumeClassNames(element.getText(), element, new PairConsumer<String, TextRange>() {
                            @Override
                            public void consume(String name, TextRange textRange) {
                                // The reference sits on the injected element, but its tag and
                                // attribute are looked up from the host contextElement, because
                                // the injected element's own parents stop at its ThymeleafPsiFile.
                                final HtmlCssClassOrIdReference htmlCssClassOrIdReference = new HtmlCssClassOrIdReference(element, textRange.getStartOffset(), textRange.getEndOffset(), true, true) {
                                    @Override
                                    protected XmlTag getContextTag() {
                                        return PsiTreeUtil.getParentOfType(contextElement, XmlTag.class);
                                    }

                                    @Override
                                    protected XmlAttribute getContextAttribute() {
                                        return PsiTreeUtil.getParentOfType(contextElement, XmlAttribute.class);
                                    }

                                    @Override
                                    protected CssResolver getCssResolver() {
                                        // Process-all-CSS-files mode widens the search for the
                                        // class name to every CSS file in scope.
                                        CssResolver cssResolver = super.getCssResolver();
                                        cssResolver.setProcessAllCssFilesMode(true);
                                        return cssResolver;
                                    }
                                };
                                references.add(htmlCssClassOrIdReference);
                            }
                        });

                        // When the text holds no class names, the list stays empty and an empty
                        // array is returned.
                        return references.toArray(PsiReference.EMPTY_ARRAY);
                    }
                }
                return PsiReference.EMPTY_ARRAY;
            }
        };
        registrar.registerReferenceProvider(urlPattern, htmlClassOrIdReferenceProvider);
    }

    /**
     * Wires a pattern for EL variables in fragment attributes to a provider that gives each
     * matching element one reference to itself.
     */
    private static void registerFragmentAttributeProvider(final PsiReferenceRegistrar registrar) {
        final PsiElementPattern.Capture<PsiElement> urlPattern =
                PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("ThymeleafFragmentReference") {
                    @Override
                    public boolean accepts(@NotNull PsiElement psiElement, ProcessingContext context) {
                        if (psiElement instanceof ThymesELVariable) {
                            PsiFile containingFile = psiElement.getContainingFile();
                            if (containingFile instanceof ThymeleafPsiFile) {
                                PsiElement contextElement = containingFile.getContext();
                                if (contextElement != null) {
                                    final XmlAttribute contextAttribute = PsiTreeUtil.getParentOfType(contextElement, XmlAttribute.class);
                                    if (contextAttribute != null) {
                                        final String name = contextAttribute.getLocalName();
                                        // The match is exact and case-sensitive on the local name,
                                        // so "th:fragment" qualifies but "fragments" does not.
                                        return "fragment".equals(name);
                                    }
                                }
                            }
                        }
                        return false;
                    }
                });

        registrar.registerReferenceProvider(urlPattern, new PsiReferenceProvider() {
            @NotNull
            @Override
            public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
                // Exactly one reference is returned, with no further checks, because the pattern
                // has already filtered the element.
                return new PsiReference[]{new PsiReferenceBase<PsiElement>(element) {
                    @Nullable
                    @Override
                    public PsiElement resolve() {
                        // Resolving to the element itself means the fragment name always counts as
                        // resolved and serves as its own target.
                        return element;
                    }

                    @NotNull
                    @Override
                    public TextRange getRangeInElement() {
                        // The range starts at 0 and covers the whole text, so a six-character name
                        // like "header" covers 0 to 6.
                        TextRange textRange = TextRange.from(0, getElement().getTextLength());
                        return textRange;
                    }
                }};
            }
        });
    }
}
