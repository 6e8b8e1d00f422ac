/*
 * Resolves a JSProperty's name to the symbols it may refer to, as a soft reference that can have
 * several targets. multiResolve combines index-based results from JSPropertyNameResolver with
 * references that registered providers attach to the name identifier. resolve narrows this to one
 * valid target, and resolveAndUnwrapMergedTypeMembers turns TypeScript proxy elements into their
 * explicit declarations for isReferenceTo. The property and name are fixed at construction;
 * renaming writes through to the property, while binding does nothing. Null-contract violations go
 * through one helper that picks the exception type and message from a numeric code.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptField;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSIndexBasedResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSPropertyNameResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.TypeScriptProxyImplicitElement;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPropertyNameReference implements PsiPolyVariantReference {
    /**
     * The property whose name is referenced; it is returned by getElement, renamed by
     * handleElementRename and excluded from merged results as a self-hit.
     */
    @NotNull
    private final JSProperty myProperty;
    /**
     * Returned as canonical text; it is never re-read from the property, so after a rename it
     * still holds the constructor's value.
     */
    @NotNull
    private final String myPropertyName;

    /**
     * Both arguments must be non-null; codes 0 and 1 tell the helper which one was missing.
     */
    public JSPropertyNameReference(@NotNull final JSProperty property, @NotNull final String propertyName) {
        if (property == null) {
            $$$reportNull$$$0(0);
        }
        if (propertyName == null) {
            $$$reportNull$$$0(1);
        }
        myProperty = property;
        myPropertyName = propertyName;
    }

    @Override
    @NotNull
    public JSProperty getElement() {
        @NotNull JSProperty myProperty = this.myProperty;
        if (myProperty == null) {
            $$$reportNull$$$0(2);
        }
        return myProperty;
    }

    @Override
    @NotNull
    public TextRange getRangeInElement() {
        final PsiElement nameIdentifier = myProperty.getNameIdentifier();
        // Without a name identifier the range covers the whole property text.
        if (nameIdentifier == null) {
            @NotNull TextRange textRange = new TextRange(0, myProperty.getTextLength());
            if (textRange == null) {
                $$$reportNull$$$0(3);
            }
            return textRange;
        }
        // Quotes are trimmed only for string-literal names of at least two characters, and the
        // range is shifted by the identifier's offset in its parent; e.g. 'foo' at offset 0 has
        // length 5 and quoteLen 1, giving (1, 4), while bare foo gives (0, 3).
        boolean isQuoted = nameIdentifier.getNode().getElementType() == JSTokenTypes.STRING_LITERAL && nameIdentifier.getTextLength() >= 2;
        int quoteLen = isQuoted ? 1 : 0;
        final int shift = nameIdentifier.getStartOffsetInParent();
        return new TextRange(shift + quoteLen, shift + nameIdentifier.getTextLength() - quoteLen);
    }

    @Override
    @Nullable
    public PsiElement resolve() {
        ResolveResult[] results = multiResolve(false);
        // Ambiguity or invalidity yields null: two results, or one result flagged invalid, both
        // return null.
        return results.length == 1 && results[0].isValidResult() ? results[0].getElement() : null;
    }

    @Override
    public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
        // An invalidated property yields no results instead of working on its stale tree.
        if (!myProperty.isValid()) {
            ResolveResult[] empty = ResolveResult.EMPTY_ARRAY;
            if (empty == null) $$$reportNull$$$0(4);
            return empty;
        }

        // Provider references are collected from the name identifier rather than the property; a
        // property without one contributes none.
        PsiReference[] refs = myProperty.getNameIdentifier() != null ?
                ReferenceProvidersRegistry.getReferencesFromProviders(myProperty.getNameIdentifier()) :
                PsiReference.EMPTY_ARRAY;
        ResolveResult[] resolveResults = JSResolveUtil.resolve(
                myProperty.getContainingFile(), this, new JSPropertyNameResolver(), incompleteCode
        );
        // Index results and provider results are combined; merge decides whether self-hits
        // survive.
        ResolveResult[] merge = merge(resolveResults, refs, incompleteCode);
        if (merge == null) $$$reportNull$$$0(5);
        return merge;
    }

    private ResolveResult[] merge(ResolveResult[] resolveResults, PsiReference[] refs, boolean incompleteCode) {
        // With no provider references the resolver's results pass through unchanged, including any
        // that point back at the property itself.
        if (refs.length == 0) return resolveResults;
        List<ResolveResult> results = new ArrayList<>();
        // Otherwise self-hits are dropped so the merged array lists only targets other than this
        // property.
        for (ResolveResult result : resolveResults) {
            if (result.getElement() != myProperty) {
                results.add(result);
            }
        }

        for (PsiReference ref : refs) {
            // Poly-variant references add all their results as returned, invalid ones included;
            // plain references add only a non-null, valid element wrapped in JSResolveResult.
            // Duplicates across sources are kept.
            if (ref instanceof PsiPolyVariantReference) {
                ResolveResult[] r = ((PsiPolyVariantReference)ref).multiResolve(incompleteCode);
                results.addAll(Arrays.asList(r));
            } else {
                final PsiElement element = ref.resolve();
                if (element != null && element.isValid()) {
                    results.add(new JSResolveResult(element));
                }
            }
        }
        return results.toArray(ResolveResult.EMPTY_ARRAY);
    }

    @Override
    @NotNull
    public String getCanonicalText() {
        @NotNull String myPropertyName = this.myPropertyName;
        if (myPropertyName == null) {
            $$$reportNull$$$0(6);
        }
        return myPropertyName;
    }

    @Override
    public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
        if (newElementName == null) {
            $$$reportNull$$$0(7);
        }
        // Only the property is renamed; myPropertyName keeps the old text and null is returned.
        myProperty.setName(newElementName);
        return null;
    }

    @Override
    public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
        if (element == null) {
            $$$reportNull$$$0(8);
        }
        // Binding leaves the tree untouched and returns null.
        return null;
    }

    /**
     * A unique target from resolve gives a list of at most one element, with a proxy replaced by
     * its explicit element. Otherwise multiResolve runs a second time and only the explicit
     * elements of proxy results are kept, each once; non-proxy results are dropped in this branch.
     */
    @NotNull
    private List<PsiElement> resolveAndUnwrapMergedTypeMembers() {
        PsiElement resolved = resolve();
        if (resolved instanceof TypeScriptProxyImplicitElement) {
            List list = ContainerUtil.createMaybeSingletonList(((TypeScriptProxyImplicitElement)resolved).getExplicitElement());
            if (list == null) $$$reportNull$$$0(9);
            return list;
        }
        if (resolved != null) {
            List list = ContainerUtil.createMaybeSingletonList(resolved);
            if (list == null) $$$reportNull$$$0(10);
            return list;
        }

        List<PsiElement> list = new ArrayList<>();
        ResolveResult[] results = multiResolve(false);
        for (ResolveResult result : results) {
            final PsiElement element = result.getElement();
            if (element instanceof TypeScriptProxyImplicitElement) {
                final PsiElement e = ((TypeScriptProxyImplicitElement)element).getExplicitElement();
                if (!list.contains(e)) list.add(e);
            }
        }

        if (list == null) $$$reportNull$$$0(11);
        return list;
    }

    @Override
    public boolean isReferenceTo(@NotNull final PsiElement element) {
        if (element == null) {
            $$$reportNull$$$0(12);
        }

        // Proxies are compared through their explicit element, recursively; a proxy without one
        // matches nothing.
        if (element instanceof TypeScriptProxyImplicitElement) {
            PsiElement e = ((TypeScriptProxyImplicitElement)element).getExplicitElement();
            return e != null && isReferenceTo(e);
        }

        // For class members, a match is either the identical element or a resolved member, itself
        // inside a class, that checkMemberHierarchyIncludeClass accepts for the candidate's class.
        // Resolved elements outside any class are skipped, and if none qualifies the answer is
        // false.
        if (element instanceof TypeScriptField || element instanceof TypeScriptFunction) {
            final JSClass refElementClass = JSUtils.getMemberContainingClass(element);
            if (refElementClass != null) {
                List<PsiElement> resolvedElements = resolveAndUnwrapMergedTypeMembers();
                for (PsiElement el : resolvedElements) {
                    if (el == element) return true;
                    JSClass resolvedElementClass = JSUtils.getMemberContainingClass(el);
                    if (resolvedElementClass == null) continue;
                    if (el instanceof JSPsiElementBase &&
                        JSInheritanceUtil.checkMemberHierarchyIncludeClass((JSPsiElementBase)el, refElementClass)) {
                        return true;
                    }
                }
                return false;
            }
            else if (element instanceof TypeScriptPropertySignature || element instanceof TypeScriptFunctionSignature) {
                // In this branch only identity with an unwrapped resolved element counts.
                return resolveAndUnwrapMergedTypeMembers().stream().anyMatch(e->e == element);
            }
        }

        // definition like fieldName = ...
        if (element instanceof JSDefinitionExpression) {
            // For a definition, the question is delegated to its reference expression, tested
            // against each unwrapped target of this name.
            JSExpression expression = ((JSDefinitionExpression)element).getExpression();
            if (expression instanceof JSReferenceExpression) {
                return resolveAndUnwrapMergedTypeMembers().stream().anyMatch(e->((JSReferenceExpression)expression).isReferenceTo(e));
            }
        }

        if (element instanceof JSProperty) {
            // a property of a module that this file does not import is that module's own; so is this one, for a global script's property
            if (JSIndexBasedResolveUtil.isOtherModulesOwn(element, myProperty.getContainingFile())) return false;
            // The reversed ownership test, with myProperty checked against the candidate's file,
            // applies only when that file's module status is NONE.
            if (element.getContainingFile() instanceof com.intellij.lang.javascript.psi.JSFile file &&
                file.getModuleStatus() == com.intellij.lang.javascript.psi.JSFile.ModuleStatus.NONE &&
                JSIndexBasedResolveUtil.isOtherModulesOwn(myProperty, file)) return false;
            // obj = {"propertyName": false}
            List<PsiElement> resolvedElements = resolveAndUnwrapMergedTypeMembers();
            for (PsiElement resolved : resolvedElements) {
                // A different resolved element with the same name counts as a match; e.g. a
                // candidate property named a matches a resolved element named a, but never itself.
                if (element != resolved &&
                    (resolved instanceof JSPsiElementBase) &&
                    StringUtil.equals(((JSNamedElement)element).getName(), ((JSPsiElementBase)resolved).getName())) {

                    // When both namespaces are source-strict and differ, the same name is not
                    // enough, so the loop moves on to the next resolved element.
                    if (((JSProperty)element).getJSNamespace().isSourceStrict() &&
                        ((JSPsiElementBase)resolved).getJSNamespace().isSourceStrict() &&
                        !JSSymbolUtil.areElementsFromSameNamespace(((JSProperty)element), ((JSPsiElementBase)resolved))) {
                        continue;
                    }
                    return true;
                }
            }
            // No resolved element shared the candidate's name under the namespace rule.
            return false;
        }

        // Any other element kind never matches this reference.
        return false;
    }

    @Override
    public Object @NotNull [] getVariants() {
        // Completion variants come from providers registered on the whole property, unlike
        // multiResolve, which asks the name identifier; they are concatenated in provider order.
        PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(myProperty);
        List<Object> results = new ArrayList<>();
        for (PsiReference ref : refs) {
            Object[] variants = ref.getVariants();
            if (variants.length > 0) {
                results.addAll(Arrays.asList(variants));
            }
        }
        Object[] objects = ArrayUtil.toObjectArray(results);
        if (objects == null) $$$reportNull$$$0(13);
        return objects;
    }

    @Override
    public boolean isSoft() {
        // Being soft, an unresolved name is not reported as an error.
        return true;
    }

    /**
     * Codes 2, 3, 4, 5, 6, 9, 10, 11 and 13 report a null return value and throw
     * IllegalStateException; every other code reports a null argument and throws
     * IllegalArgumentException.
     */
    private static void $$$reportNull$$$0(int n) {
        String message;
        int argCount;
        switch (n) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            case 10:
            case 11:
            case 13: {
                // Return-value messages take two arguments, the class path and the method name, so
                // args[2] stays unset.
                argCount = 2;
                message = "@NotNull method %s.%s must not return null";
                break;
            }
            default: {
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                argCount = 3;
                break;
            }
        }
        Object[] args = new Object[argCount];
        switch (n) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            case 10:
            case 11:
            case 13: {
                args[0] = "com/intellij/lang/javascript/psi/impl/JSPropertyNameReference";
                break;
            }
            default: {
                // Code 0 falls here as the constructor's property argument; its method is reported
                // as <init> further down.
                args[0] = "property";
                break;
            }
            case 1: {
                args[0] = "propertyName";
                break;
            }
            case 7: {
                args[0] = "newElementName";
                break;
            }
            case 8:
            case 12: {
                args[0] = "element";
                break;
            }
        }
        switch (n) {
            case 2: {
                args[1] = "getElement";
                break;
            }
            case 3: {
                args[1] = "getRangeInElement";
                break;
            }
            case 4:
            case 5: {
                args[1] = "multiResolve";
                break;
            }
            case 6: {
                args[1] = "getCanonicalText";
                break;
            }
            case 9:
            case 10:
            case 11: {
                args[1] = "resolveAndUnwrapMergedTypeMembers";
                break;
            }
            case 13: {
                args[1] = "getVariants";
                break;
            }
            default: {
                // For argument codes the class path is the second format argument, after the
                // parameter name.
                args[1] = "com/intellij/lang/javascript/psi/impl/JSPropertyNameReference";
                break;
            }
        }
        switch (n) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            case 10:
            case 11:
            case 13: {
                break;
            }
            case 7: {
                args[2] = "handleElementRename";
                break;
            }
            case 8: {
                args[2] = "bindToElement";
                break;
            }
            case 12: {
                args[2] = "isReferenceTo";
                break;
            }
            default: {
                args[2] = "<init>";
                break;
            }
        }
        // E.g. code 7 formats to a message naming the newElementName parameter of
        // JSPropertyNameReference.handleElementRename.
        String s = String.format(message, args);
        switch (n) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            case 10:
            case 11:
            case 13: {
                throw new IllegalStateException(s);
            }
        }
        // Reached by every argument code, such as 0, 1, 7, 8 and 12.
        throw new IllegalArgumentException(s);
    }
}
