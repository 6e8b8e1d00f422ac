/*
 * Offers Spring 3 integration as an optional Thymeleaf extension, backed by the thymeleaf-spring3
 * library from the org.thymeleaf group.
 */
package com.intellij.thymeleaf.library.extesions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.idea.maven.utils.library.RepositoryLibraryDescription;

public class ThymeleafSpring3FrameworkType extends ThymeleafFrameworkTypeExtension {

    @Override
    @NotNull
    protected RepositoryLibraryDescription getLibraryDescriptor() {
        return RepositoryLibraryDescription.findDescription("org.thymeleaf", "thymeleaf-spring3");
    }

    public ThymeleafSpring3FrameworkType() {
        // The id is the same string as the artifact name.
        super("thymeleaf-spring3");
    }

    @NotNull
    @Override
    public String getPresentableName() {
        return "Spring 3 integration";
    }
}
