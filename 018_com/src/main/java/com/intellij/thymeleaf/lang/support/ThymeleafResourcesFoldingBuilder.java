/*
 * Folds Thymeleaf message property keys so the editor shows the resolved property value instead of
 * the key. Regions are built only on full passes over Thymeleaf files, and only when the Java
 * setting for collapsing i18n messages is on. A visitor walks composite elements recursively and
 * gives each key whose reference is a PropertyReference resolving to at least one property a
 * region over the reference text. That region depends on the properties file, so the fold is
 * refreshed when the file changes. Placeholder text comes from resolving the node again, and every
 * region starts collapsed.
 */
package com.intellij.thymeleaf.lang.support;

import com.intellij.codeInsight.folding.JavaCodeFoldingSettings;
import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.FoldingBuilderEx;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.references.PropertyReference;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.thymeleaf.lang.ThymeleafPsiFile;
import com.intellij.thymeleaf.lang.psi.ThymeleafPsiCompositeElement;
import com.intellij.thymeleaf.lang.psi.ThymesMessagePropertyKey;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafResourcesFoldingBuilder extends FoldingBuilderEx {

    @NotNull
    public FoldingDescriptor[] buildFoldRegions(@NotNull PsiElement root, @NotNull Document document, boolean quick) {
        // Quick passes are skipped because each key has to be resolved against properties files.
        if ((root instanceof ThymeleafPsiFile) && !quick) {
            if (JavaCodeFoldingSettings.getInstance().isCollapseI18nMessages()) {
                final List<FoldingDescriptor> result = new SmartList<FoldingDescriptor>();
                // acceptChildren visits only the root's direct children, so nested keys are
                // reached through the composite-element override below.
                root.acceptChildren(new ThymesVisitor() {
                    @Override
                    public void visitMessagePropertyKey(@NotNull ThymesMessagePropertyKey key) {
                        FoldingDescriptor foldingDescriptor;
                        PsiReference reference = key.getReference();
                        if (reference instanceof PropertyReference) {
                            final PropertyReference propertyReference = (PropertyReference) reference;
                            // Keys with a non-property reference or none at all are skipped;
                            // createDescriptor can also return null for unresolved keys, which
                            // addIfNotNull drops.
                            foldingDescriptor = createDescriptor(key, propertyReference);
                        } else {
                            return;
                        }
                        ContainerUtil.addIfNotNull(result, foldingDescriptor);
                    }

                    @Override
                    public void visitThymeleafPsiCompositeElement(@NotNull ThymeleafPsiCompositeElement o) {
                        // Recursion into composite elements is what lets keys at any depth be
                        // found.
                        o.acceptChildren(this);
                    }
                });

                // An empty result reuses the shared empty array.
                return result.isEmpty() ? FoldingDescriptor.EMPTY :
                        result.toArray(FoldingDescriptor.EMPTY);
            }
        }
        return FoldingDescriptor.EMPTY;
    }

    @Nullable
    private static FoldingDescriptor createDescriptor(ThymesMessagePropertyKey el, final PropertyReference reference) {
        final ResolveResult[] propertyElements = reference.multiResolve(false);
        // A key that resolves to no property gets no fold, so unresolved keys stay visible as
        // written.
        if (propertyElements.length == 0) return null;
        // getRangeInElement is relative to the key, so it is shifted by the key's start offset
        // into document coordinates, e.g. a key starting at offset 40 with a reference range of 1
        // to 9 folds 41 to 49.
        return new FoldingDescriptor(el, reference.getRangeInElement().shiftRight(el.getTextRange().getStartOffset())) {
            @NotNull
            @Override
            public Set<Object> getDependencies() {
                if (propertyElements.length > 0) {
                    // Only the first resolve result is used, so a key defined in several files
                    // depends on one of them.
                    PsiElement prop = propertyElements[0].getElement();
                    if (prop != null) {
                        PsiFile psiFile = prop.getContainingFile();
                        return ContainerUtil.createMaybeSingletonSet(psiFile);
                    }
                }

                // Used when the first result has no element.
                return super.getDependencies();
            }
        };
    }

    @Nullable
    public String getPlaceholderText(@NotNull ASTNode node) {
        String text = null;
        final PsiElement psiElement = node.getPsi();

        final PsiElement propertyElement = resolveProperty(psiElement);
        if (propertyElement instanceof IProperty) {
            // The unescaped value is shown, so escape sequences in the properties file appear in
            // their decoded form.
            text = ((IProperty) propertyElement).getUnescapedValue();
        }

        if (text == null) {
            return null;
        }

        final String trimmed = text.trim();
        // Whitespace is trimmed only for the emptiness test: "  " shows as "<empty>", while " Hi "
        // is shown untrimmed.
        return trimmed.isEmpty() ? "<empty>" : text;
    }

    public boolean isCollapsedByDefault(@NotNull ASTNode node) {
        // Folds start collapsed; building regions at all is already gated by the collapse setting.
        return true;
    }

    @Nullable
    private static PsiElement resolveProperty(PsiElement psiElement) {
        if (psiElement == null) {
            return null;
        }
        // The first PropertyReference with at least one result wins, and its first target is
        // returned; a node with none gives null, so it has no placeholder.
        final PsiReference[] references = psiElement.getReferences();
        for (PsiReference reference : references) {
            if (reference instanceof PropertyReference) {
                final PropertyReference propertyReference = (PropertyReference) reference;
                final ResolveResult[] results = propertyReference.multiResolve(false);
                if (results.length > 0) {
                    return results[0].getElement();
                }
            }
        }
        return null;
    }
}
