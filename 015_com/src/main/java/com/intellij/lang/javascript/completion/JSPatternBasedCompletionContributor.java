package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.lang.ecmascript6.completion.ES6ClassMemberCompletionProvider;
import com.intellij.lang.ecmascript6.completion.ES6ImportExportDefaultCompletionProvider;
import com.intellij.lang.ecmascript6.completion.ES6ImportExportSpecifierCompletionProvider;
import com.intellij.lang.ecmascript6.completion.ES6PropertyCompletionProvider;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedExportedDefaultBinding;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.ecmascript6.psi.impl.ES6FieldStatementImpl;
import com.intellij.lang.javascript.JSDocTokenTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.completion.ml.JSMLTrackingCompletionProvider;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSDestructuringShorthandedProperty;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionProperty;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeNameValuePair;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPropertyNameReference;
import com.intellij.lang.javascript.psi.impl.JSTextReference;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue;
import com.intellij.lang.javascript.psi.jsdoc.impl.JSDocParamReference;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbService;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registers the JavaScript completion providers by PSI pattern. Every provider gets every matching
 * registration, so overlapping patterns add up rather than override each other.
 */
public class JSPatternBasedCompletionContributor extends CompletionContributor implements DumbAware {

    public JSPatternBasedCompletionContributor() {
        extendWrapper(null,
                PlatformPatterns.psiElement().withParent(StandardPatterns.instanceOf(ES6ImportExportSpecifier.class)),
                new ES6ImportExportSpecifierCompletionProvider());
        extendWrapper(null,
                PlatformPatterns.psiElement().withParent(StandardPatterns.instanceOf(ES6ImportedExportedDefaultBinding.class)),
                new ES6ImportExportDefaultCompletionProvider());
        extendWrapper(null,
                PlatformPatterns.psiElement(JSTokenTypes.IDENTIFIER).withParent(JSField.class).withSuperParent(2, ES6FieldStatementImpl.class),
                new ES6ClassMemberCompletionProvider());
        extendWrapper(null,
                PlatformPatterns.psiElement().withAncestor(2, PlatformPatterns.psiElement(JSProperty.class).withReference(JSPropertyNameReference.class)),
                new JSPropertyNameCompletionProvider());
        // This matches a parameter of a class method: a function three levels up and a class four
        // levels up. Such identifiers also match the generic parameter pattern below, so both
        // providers run.
        extendWrapper(null,
                PlatformPatterns.psiElement(JSTokenTypes.IDENTIFIER).withParent(JSParameter.class)
                        .withSuperParent(3, JSFunction.class).withSuperParent(4, JSClass.class),
                new ES6ClassMemberCompletionProvider());
        // Parameter of a function property in an object literal; the generic parameter provider
        // below also runs for it.
        extendWrapper(null,
                PlatformPatterns.psiElement(JSTokenTypes.IDENTIFIER).withParent(JSParameter.class).withSuperParent(3, JSFunctionProperty.class),
                new ES6PropertyCompletionProvider());
        extendWrapper(null,
                PlatformPatterns.psiElement(JSTokenTypes.IDENTIFIER).withParent(JSParameter.class),
                new JSParameterCompletionProvider());
        extendWrapper(null, PlatformPatterns.psiElement(JSDocTokenTypes.DOC_TAG_NAME), new JSDocTagsCompletionProvider());
        // Keywords are offered everywhere except in XML text content.
        extendWrapper(null, PlatformPatterns.psiElement().andNot(PlatformPatterns.psiElement(XmlTokenType.XML_DATA_CHARACTERS)),
                new JSKeywordsCompletionProvider());
        // Identifiers of reference expressions, except where the reference is the value of a
        // shorthand ES6 property.
        final PsiElementPattern.Capture<PsiElement> referencePattern =
                PlatformPatterns.psiElement(JSTokenTypes.IDENTIFIER)
                        .withParent(new PsiElementPattern.Capture<JSReferenceExpression>(JSReferenceExpression.class) {
                            @Override
                            public boolean accepts(@Nullable Object o, ProcessingContext context) {
                                if (!super.accepts(o, context)) return false;
                                // Holds because super.accepts has already checked the class.
                                assert o instanceof JSReferenceExpression;
                                final PsiElement parent = ((JSReferenceExpression) o).getParent();
                                return !(parent instanceof ES6Property) || !((ES6Property) parent).isShorthanded();
                            }
                        });
        // These three providers share one pattern and all run for the same reference.
        extendWrapper(null, referencePattern, new JSReferenceCompletionProvider());
        extendWrapper(null, referencePattern, new JSAwaitCompletionProvider());
        extendWrapper(null, referencePattern, new JSOptChainCompletionProvider());
        extendWrapper(
                null,
                PlatformPatterns.psiElement(JSTokenTypes.IDENTIFIER).
                        withParent(JSQualifiedNamedElement.class),
                new JSQualifiedElementNameCompletionProvider()
        );
        extendWrapper(null,
                PlatformPatterns.psiElement(JSTokenTypes.IDENTIFIER).withParent(JSDestructuringProperty.class),
                new JSDestructuringPropertyCompletionProvider());
        extendWrapper(null,
                PlatformPatterns.psiElement(JSTokenTypes.IDENTIFIER).withParent(JSVariable.class)
                        .withSuperParent(2, JSDestructuringShorthandedProperty.class),
                new JSDestructuringPropertyCompletionProvider());
        // References in literals and attribute values use the false flag. References in doc
        // comments, below, use the true flag.
        extendWrapper(null,
                PlatformPatterns.psiElement()
                        .withParent(oneOfPsiElementClasses(JSLiteralExpression.class, JSAttributeNameValuePair.class).withReference(JSTextReference.class)),
                new JSTextReferenceCompletionProvider(false));
        extendWrapper(null,
                PlatformPatterns.psiElement()
                        .withParent(oneOfPsiElementClasses(JSDocComment.class, JSDocTagValue.class).withReference(JSTextReference.class)),
                new JSTextReferenceCompletionProvider(true));

        extendWrapper(null,
                PlatformPatterns.psiElement()
                        .withParent(PlatformPatterns.psiElement(JSDocTag.class).withReference(JSDocParamReference.class)),
                new JSDocParamReferenceCompletionProvider());
    }

    /**
     * Pattern accepting any instance of either class; null is rejected.
     */
    @NotNull
    private static PsiElementPattern.Capture<PsiElement> oneOfPsiElementClasses(@NotNull final Class<? extends PsiElement> class1, @NotNull final Class<? extends PsiElement> class2) {
        return new PsiElementPattern.Capture<PsiElement>(PsiElement.class) {
            @Override
            public boolean accepts(@Nullable Object o, ProcessingContext context) {
                return o != null && (class1.isInstance(o) || class2.isInstance(o));
            }
        };
    }

    /**
     * Registers a provider with two wrappers. The inner one skips it during indexing unless it is
     * dumb-aware. The outer one does ML tracking when a kind is known. A null type registers the
     * provider for every completion type.
     */
    private void extendWrapper(@Nullable CompletionType type,
                               @NotNull ElementPattern<? extends PsiElement> place,
                               @NotNull CompletionProvider<CompletionParameters> provider) {
        // The kind is looked up before wrapping, since wrapping replaces the provider's class.
        final JSMLTrackingCompletionProvider.Kind kind = JSMLTrackingCompletionProvider.Kind.ofProvider(provider);
        // Lets the whole contributor be DumbAware while providers that need indexes stay silent
        // during indexing.
        if (!DumbService.isDumbAware(provider)) {
            provider = new SkipDumbModeProvider(provider);
        }
        // A provider with no known kind is still registered, just without tracking; only a warning
        // is logged.
        if (kind == null) {
            Logger.getInstance(JSPatternBasedCompletionContributor.class).warn("ML kind for class " + provider.getClass() + " not found");
        } else {
            provider = new JSMLTrackingCompletionProvider(kind, provider);
        }
        this.extend(type, place, provider);
    }

    /**
     * Delegates to a non-dumb-aware provider only while the project is not indexing.
     */
    private static final class SkipDumbModeProvider extends CompletionProvider<CompletionParameters> {
        @NotNull
        private final CompletionProvider<CompletionParameters> myOriginal;

        private SkipDumbModeProvider(@NotNull CompletionProvider<CompletionParameters> original) {
            myOriginal = original;
        }

        @Override
        protected void addCompletions(@NotNull CompletionParameters parameters,
                                      @NotNull ProcessingContext context,
                                      @NotNull CompletionResultSet result) {
            final PsiElement position = parameters.getPosition();
            // Checked per call, since dumb mode can begin or end at any time after registration.
            if (DumbService.isDumb(position.getProject())) return;

            // Goes through the public entry point, because addCompletions is protected and cannot
            // be called on another provider instance from here.
            myOriginal.addCompletionVariants(parameters, context, result);
        }
    }
}
