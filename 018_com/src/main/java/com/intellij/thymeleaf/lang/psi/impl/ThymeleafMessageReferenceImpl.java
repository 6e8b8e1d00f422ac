/*
 * Offers the element's full text as a message key that resolves against properties files. Those
 * files are gathered from every registered ThymeleafBundleProvider and merged into one list, and
 * the same list serves resolution, completion and the create-property quick fix. Completion
 * collects variants from each file, then turns them into one lookup per distinct key, each shown
 * with the property icon.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.ASTNode;
import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.PropertiesQuickFixFactory;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.lang.properties.references.PropertiesPsiCompletionUtil;
import com.intellij.lang.properties.references.PropertyReference;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.thymeleaf.lang.support.ThymeleafBundleProvider;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.hash.HashMap;

import gnu.trove.THashSet;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ThymeleafMessageReferenceImpl extends ThymeleafPsiCompositeElementImpl {

    public ThymeleafMessageReferenceImpl(@NotNull ASTNode node) {
        super(node);
    }

    public PsiReference getReference() {
        // The key passed to PropertyReference is the element's whole text, and no bundle name is
        // given, so the files come from the getPropertiesFiles override below.
        return new PropertyReference(getText(), this, null, false) {
            @Nullable
            protected List<PropertiesFile> getPropertiesFiles() {
                // A set merges duplicates when several providers return the same file. The
                // returned list follows the hash set's iteration order, not the order of the
                // providers.
                Set<PropertiesFile> filesSet = ContainerUtil.newHashSet();
                for (ThymeleafBundleProvider provider : ThymeleafBundleProvider.EP_NAME.getExtensionList()) {
                    filesSet.addAll(provider.getPropertiesFile(ThymeleafMessageReferenceImpl.this));
                }

                return ContainerUtil.newArrayList(filesSet);
            }

            @NotNull
            public Object[] getVariants() {
                Set<Object> allVariants = new THashSet<Object>();
                List<PropertiesFile> files = getPropertiesFiles();
                // getPropertiesFiles is overridable and marked nullable, so a null list is treated
                // like an empty one, which gives no variants.
                if(files != null) {
                    for (PropertiesFile propertiesFile : files) {
                        PropertiesPsiCompletionUtil.addVariantsFromFile(this, propertiesFile, allVariants);
                    }
                }

                // Keying by the property key gives one lookup per key even when the key exists in
                // several files or arrives both as a String and as an IProperty. For example,
                // "app.title" found in two locale files becomes a single entry.
                Map<String, LookupElementBuilder> filtered = new HashMap<String, LookupElementBuilder>();
                for (Object variant : allVariants) {
                    if (variant instanceof String) {
                        filtered.put(
                            (String) variant,
                            LookupElementBuilder.create((String) variant).withIcon(PlatformIcons.PROPERTY_ICON)
                        );
                    }

                    if (variant instanceof IProperty) {
                        IProperty property = (IProperty) variant;
                        String propertyKey = property.getKey();
                        // Properties without a key cannot be completed, so they are skipped.
                        if (propertyKey != null) {
                            filtered.put(
                                propertyKey,
                                LookupElementBuilder.create(propertyKey).withIcon(PlatformIcons.PROPERTY_ICON)
                            );
                        }
                    }
                }

                return ArrayUtil.toObjectArray(filtered.values());
            }

            @Override
            public LocalQuickFix[] getQuickFixes() {
                // The create-property fix targets the same provider-derived files that resolution
                // uses, so a created key is found on the next resolve.
                return new LocalQuickFix[]{
                    PropertiesQuickFixFactory.getInstance().createCreatePropertyFix(myElement, myKey, getPropertiesFiles())
                };
            }

            @Override
            public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
                return super.handleElementRename(newElementName);
            }
        };
    }
}
