/*
 * Describes an XML attribute by nothing more than a name and a declaring PSI element, both fixed
 * at construction. The attribute is never required, fixed, enumerated or ID-typed. It has no
 * default value, and every value passes validation. The declaring element is also returned as its
 * only dependency.
 */
package com.intellij.jsf.composite.implementation;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfImplicitXmlAttributeDescriptor implements XmlAttributeDescriptor {
    private PsiMethod mySetter;
    @NotNull
    private final PsiElement myElement;
    @NotNull
    private final String myName;

    public JsfImplicitXmlAttributeDescriptor(@NotNull final PsiElement psiElement, @NotNull final String attrName) {
        myElement = psiElement;
        myName = attrName;
    }

    public boolean isRequired() {
        return false;
    }

    public boolean isFixed() {
        return false;
    }

    public boolean hasIdType() {
        return false;
    }

    public boolean hasIdRefType() {
        return false;
    }

    @Nullable
    public String getDefaultValue() {
        return null;
    }

    public boolean isEnumerated() {
        return false;
    }

    /**
     * Returns an empty array rather than null, so callers can iterate the result directly.
     */
    @Nullable
    public String[] getEnumeratedValues() {
        return ArrayUtil.EMPTY_STRING_ARRAY;
    }

    /**
     * Null means no validation error, so any value in any context is accepted.
     */
    @Nullable
    public String validateValue(final XmlElement context, final String value) {
        return null;
    }

    @Override
    public PsiElement getDeclaration() {
        return myElement;
    }

    /**
     * Just wrapper for {@link #getName()}
     *
     * @return attribute name
     */
    @NonNls
    public String getName(PsiElement context) {
        return getName();
    }

    /**
     * @return the name of attribute described
     */
    @Override
    @NonNls
    public String getName() {
        return myName;
    }

    /**
     * Nothing to initialise, since the name and the element are set in the constructor.
     */
    public void init(final PsiElement element) {
    }

    @NotNull
    public Object[] getDependencies() {
        // A new array is built on each call, holding only the declaring element.
        return new Object[]{myElement};
    }
}
