/*
 * Models a Thymeleaf expression variable as a light PSI variable built from a name, a type and a
 * navigation element. It keeps its own copies of those three values and uses them for equality and
 * hashing. The name serves as presentable text and the standard variable icon is shown. It offers
 * no further declarations to a processor.
 */
package com.intellij.thymeleaf.lang.support.beans;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.light.LightVariableBuilder;
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafVariable extends LightVariableBuilder implements ThymeleafExpressionVariable, ItemPresentation {

    @NotNull
    private final String myName;
    @NotNull
    private final PsiType myType;
    @NotNull
    private final PsiElement myElement;

    /**
     * All three arguments are required non-null, and the copies kept here back equals and
     * hashCode.
     */
    public ThymeleafVariable(@NotNull String name, @NotNull PsiType type, @NotNull PsiElement navigationElement) {
        super(name, type, navigationElement);

        this.myElement = navigationElement;
        this.myType = type;
        this.myName = name;
    }


    @Override
    public String getPresentableText() {
        return getName();
    }

    @Nullable
    @Override
    public String getLocationString() {
        // No location string is given, so presentations show only the name.
        return null;
    }

    @Override
    public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
        return super.replace(newElement);
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
        return super.getNavigationElement();
    }

    @Nullable
    @Override
    public Icon getIcon(boolean open) {
        return PlatformIcons.VARIABLE_ICON;
    }

    /**
     * Returning true lets processing continue without offering any declarations from this
     * variable.
     */
    @Override
    public boolean processDeclarations(@NotNull ThymeleafElementProcessor processor) {
        return true;
    }

    @SuppressWarnings({"RedundantIfStatement"})
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThymeleafVariable)) return false;

        ThymeleafVariable variable = (ThymeleafVariable) o;

        if (!myElement.equals(variable.myElement)) return false;
        if (!myName.equals(variable.myName)) return false;
        if (!myType.equals(variable.myType)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, keeping hash codes consistent with
        // equality for use in sets and maps.
        int result = myName.hashCode();
        result = 31 * result + myType.hashCode();
        result = 31 * result + myElement.hashCode();
        return result;
    }
}
