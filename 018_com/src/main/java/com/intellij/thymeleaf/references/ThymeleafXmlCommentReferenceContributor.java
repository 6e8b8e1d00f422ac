/*
 * Finds XML comments that contain "@thymesVar" and turns the quoted value of their type="..."
 * attribute into Java class references. The static helpers find that value with a plain text
 * search, and the provider passes the start offset on so that the references line up with the
 * comment's text.
 */
package com.intellij.thymeleaf.references;

import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider;
import com.intellij.psi.xml.XmlComment;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ThymeleafXmlCommentReferenceContributor extends PsiReferenceContributor {
    public static final PsiElementPattern.Capture<XmlComment> THYMES_VAR_COMMENT =
            PlatformPatterns.psiElement(XmlComment.class).withText(StandardPatterns.string().contains("@thymesVar"));

    @Override
    public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
        registrar.registerReferenceProvider(THYMES_VAR_COMMENT, new PsiReferenceProvider() {
            @NotNull
            @Override
            public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
                String text = element.getText();
                int typeStartOffset = ThymeleafXmlCommentReferenceContributor.getTypeStartOffset(text);
                // A missing type=" prefix or a missing closing quote yields no references, so
                // substring never gets a negative index.
                if (typeStartOffset < 0) {
                    return PsiReference.EMPTY_ARRAY;
                }
                int typeEndOffset = ThymeleafXmlCommentReferenceContributor.getTypeEndOffset(text);
                if (typeEndOffset < 0) {
                    return PsiReference.EMPTY_ARRAY;
                }
                // For the text @thymesVar type="a.B", the prefix starts at 11, the start offset is
                // 11+6=17, the closing quote is at 20, and className is "a.B".
                String className = text.substring(typeStartOffset, typeEndOffset);
                JavaClassReferenceProvider provider = new JavaClassReferenceProvider();
                // Passing typeStartOffset places the class references' ranges relative to the
                // whole comment text rather than to className.
                return provider.getReferencesByString(className, element, typeStartOffset);
            }
        });
    }


    public static int getTypeStartOffset(final String text) {
        return getAttributeStartOffset("type", text);
    }

    private static int getAttributeStartOffset(@NonNls String name, String text) {
        // The first occurrence of the prefix anywhere in the text is used; the offset is then
        // moved past the prefix to the first character of the value, and -1 is kept when the
        // prefix is absent.
        String attributePrefix = name + "=\"";
        int startOffset = text.indexOf(attributePrefix);
        if (startOffset >= 0) {
            startOffset += attributePrefix.length();
        }
        return startOffset;
    }


    public static int getTypeEndOffset(final String text) {
        return getAttributeEndOffset("type", text);
    }

    private static int getAttributeEndOffset(@NonNls String name, String text) {
        int start = getAttributeStartOffset(name, text);
        // Searches for the next quote from the value's start and returns -1 when there is none;
        // the provider checks the start offset before it relies on this.
        int end = text.indexOf("\"", start);
        return end;
    }
}
