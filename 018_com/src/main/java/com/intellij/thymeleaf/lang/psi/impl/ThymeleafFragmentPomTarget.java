/*
 * Wraps a Thymeleaf template fragment element as a POM target that is passed to the delegate base
 * class and reports the element's text as its name.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.ide.presentation.Presentation;
import com.intellij.pom.PomRenameableTarget;
import com.intellij.psi.DelegatePsiTarget;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragment;

import org.jetbrains.annotations.NotNull;

@Presentation(typeName = "Thymeleaf Fragment", icon = "ThymeleafIcons.Thymeleaf")
public class ThymeleafFragmentPomTarget extends DelegatePsiTarget implements PomRenameableTarget<ThymesTemplateFragment> {
    /**
     * Kept alongside the base class's copy so getName can read the fragment text directly.
     */
    private final ThymesTemplateFragment myElement;

    public ThymeleafFragmentPomTarget(@NotNull ThymesTemplateFragment element) {
        super(element);
        this.myElement = element;
    }

    /**
     * Reports every fragment target as writable, whatever the element.
     */
    public boolean isWritable() {
        return true;
    }

    @Override
    public ThymesTemplateFragment setName(@NotNull String newName) {
        return null;
    }

    /**
     * The name is the fragment element's full text.
     */
    public String getName() {
        return myElement.getText();
    }
}
