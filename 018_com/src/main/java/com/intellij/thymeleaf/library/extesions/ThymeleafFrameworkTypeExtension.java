/*
 * Serves as the base for optional Thymeleaf add-ons, each of which adds one repository library to
 * a module. Subclasses supply an id and a library description. createProvider fetches the
 * description through a lazy cache, so getLibraryDescriptor runs on the first call and its result
 * is reused after that. Every extension names Thymeleaf as its underlying framework type and
 * shares its icon.
 */
package com.intellij.thymeleaf.library.extesions;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;

import icons.ThymeleafIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.idea.maven.utils.library.RepositoryLibraryDescription;
import org.jetbrains.idea.maven.utils.library.RepositoryLibrarySupportInModuleProvider;

public abstract class ThymeleafFrameworkTypeExtension extends FrameworkTypeEx {
    /**
     * Stays null until the first createProvider call fills it.
     */
    private RepositoryLibraryDescription myThymeleafLibrary;

    @NotNull
    protected abstract RepositoryLibraryDescription getLibraryDescriptor();

    protected ThymeleafFrameworkTypeExtension(@NotNull String id) {
        super(id);
    }

    @NotNull
    @Override
    public FrameworkSupportInModuleProvider createProvider() {
        return new RepositoryLibrarySupportInModuleProvider(this, getThymeleafLibrary());
    }

    private RepositoryLibraryDescription getThymeleafLibrary() {
        if (myThymeleafLibrary == null) {
            myThymeleafLibrary = getLibraryDescriptor();
        }
        return myThymeleafLibrary;
    }

    /**
     * Uses the same string as ThymeleafFrameworkType.ID, and the two must stay equal for the
     * extensions to link to that type.
     */
    public String getUnderlyingFrameworkTypeId() {
        return "Thymeleaf";
    }
    
    @NotNull
    @Override
    public String getPresentableName() {
        // Falls back to the id, for example "thymeleaf-testing" for the testing extension, which
        // has no override.
        return getId();
    }

    @NotNull
    @Override
    public Icon getIcon() {
        return ThymeleafIcons.Thymeleaf;
    }
}
