/*
 * Offers Spring 4 integration as an optional Thymeleaf extension, backed by the thymeleaf-spring4
 * library from the org.thymeleaf group.
 */
package com.intellij.thymeleaf.library.extesions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.idea.maven.utils.library.RepositoryLibraryDescription;

public class ThymeleafSpring4FrameworkType extends ThymeleafFrameworkTypeExtension{
    @Override
    @NotNull
    protected RepositoryLibraryDescription getLibraryDescriptor() {
        return RepositoryLibraryDescription.findDescription("org.thymeleaf", "thymeleaf-spring4");
    }

    public ThymeleafSpring4FrameworkType() {
        // The id repeats the artifact name used in the lookup.
        super("thymeleaf-spring4");
    }

    @NotNull
    @Override
    public String getPresentableName() {
        return "Spring 4 integration";
    }
}
