/*
 * Offers Spring Security 3 integration as an optional Thymeleaf extension, backed by a library
 * from the org.thymeleaf.extras group.
 */
package com.intellij.thymeleaf.library.extesions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.idea.maven.utils.library.RepositoryLibraryDescription;

public class ThymeleafSpringSecurity3FrameworkType extends ThymeleafFrameworkTypeExtension{
    @Override
    @NotNull
    protected RepositoryLibraryDescription getLibraryDescriptor() {
        return RepositoryLibraryDescription.findDescription("org.thymeleaf.extras", "thymeleaf-extras-springsecurity3");
    }

    public ThymeleafSpringSecurity3FrameworkType() {
        // The id equals the artifact name; the presentable name below replaces it in display.
        super("thymeleaf-extras-springsecurity3");
    }

    @NotNull
    @Override
    public String getPresentableName() {
        return "Spring Security 3 integration";
    }
}
