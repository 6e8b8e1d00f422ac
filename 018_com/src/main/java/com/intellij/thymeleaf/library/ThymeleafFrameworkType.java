/*
 * Registers Thymeleaf as a framework type whose support is added to a module through a repository
 * library provider. The library description is looked up once per instance from the org.thymeleaf
 * group and the thymeleaf artifact, and is reused by every provider that createProvider builds.
 */
package com.intellij.thymeleaf.library;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;

import icons.ThymeleafIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.idea.maven.utils.library.RepositoryLibraryDescription;
import org.jetbrains.idea.maven.utils.library.RepositoryLibrarySupportInModuleProvider;

public class ThymeleafFrameworkType extends FrameworkTypeEx {

    private final RepositoryLibraryDescription thymeleafLibrary = RepositoryLibraryDescription.findDescription("org.thymeleaf", "thymeleaf");

    /**
     * Shared id. The constructor passes it to the superclass, and ThymeleafLibraryType uses it as
     * its library type id.
     */
    public final static String ID = "Thymeleaf";

    protected ThymeleafFrameworkType() {
        super(ID);
    }

    @NotNull
    @Override
    public FrameworkSupportInModuleProvider createProvider() {
        return new RepositoryLibrarySupportInModuleProvider(this, thymeleafLibrary);
    }

    @NotNull
    @Override
    public String getPresentableName() {
        return "Thymeleaf";
    }

    @NotNull
    @Override
    public Icon getIcon() {
        return ThymeleafIcons.Thymeleaf;
    }
}
