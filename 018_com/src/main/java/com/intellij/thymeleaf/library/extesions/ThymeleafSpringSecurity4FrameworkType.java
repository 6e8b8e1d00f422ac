/*
 * Offers Spring Security 4 integration as an optional Thymeleaf extension, backed by a library
 * from the org.thymeleaf.extras group.
 */
package com.intellij.thymeleaf.library.extesions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.idea.maven.utils.library.RepositoryLibraryDescription;

public class ThymeleafSpringSecurity4FrameworkType extends ThymeleafFrameworkTypeExtension {
    @Override
    @NotNull
    protected RepositoryLibraryDescription getLibraryDescriptor() {
        return RepositoryLibraryDescription.findDescription("org.thymeleaf.extras", "thymeleaf-extras-springsecurity4");
    }

    public ThymeleafSpringSecurity4FrameworkType() {
        // The id equals the artifact name; the override below gives the displayed name.
        super("thymeleaf-extras-springsecurity4");
    }

    @NotNull
    @Override
    public String getPresentableName() {
        return "Spring Security 4 integration";
    }
}
