/*
 * Turns a delimited list of contract names in a JSF configuration value into one reference per
 * name, resolved against the module's contract directories. The value text is split by a
 * DelimitedListProcessor, and each token's range is shifted from value coordinates into element
 * coordinates before a JsfContractPsiReference is created. Without a value or a module, no
 * references are produced.
 */
package com.intellij.jsf.model.xml.application.contracts;

import com.intellij.jsf.references.contracts.JsfContractPsiReference;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.DelimitedListProcessor;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JsfContractNamesConverter implements CustomReferenceConverter {
    @Override
    public @NotNull PsiReference[] createReferences(final GenericDomValue genericDomValue,
                                                    final PsiElement element,
                                                    final ConvertContext context) {
        final String text = genericDomValue.getStringValue();

        if (text == null) {
          return PsiReference.EMPTY_ARRAY;
        }

        final Module module = context.getModule();

        if (module == null) return PsiReference.EMPTY_ARRAY;

        // The set of contract directories is looked up once and shared by every reference made
        // below.
        final Set<PsiDirectory> directories = JsfCommonUtils.getContractsDirectories(module);

        // This is where the value text starts inside the XML element, so token offsets, which
        // count from the start of the value, must add it.
        final int startInElement = ElementManipulators.getOffsetInElement(element);

        final List<PsiReference> list = new ArrayList<>();

        new DelimitedListProcessor(", ") {
            @Override
            protected void processToken(final int start, final int end, final boolean delimitersOnly) {
                // The reference covers only the trimmed contract name, without surrounding spaces.
                final String dirName = text.substring(start, end);
                final String trimmedName = dirName.trim();

                // This is the number of leading spaces before the name: for a token "  foo",
                // indexOf gives 2.
                final int spacesNumber = dirName.indexOf(trimmedName);

                // Worked example: a token at value offset 3 with 2 leading spaces, in a value that
                // starts 1 into the element, starts at 3 + 2 + 1 = 6 and ends at 6 + 3 = 9.
                final int startOffset = start + spacesNumber + startInElement;
                final int endOffset = startOffset + trimmedName.length();

                list.add(new JsfContractPsiReference(element, directories, TextRange.create(startOffset, endOffset)));
            }
        }.processText(text);

        return list.toArray(PsiReference.EMPTY_ARRAY);
    }
}
