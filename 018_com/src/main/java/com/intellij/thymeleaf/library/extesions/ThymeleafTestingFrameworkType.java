/*
 * Offers the thymeleaf-testing library as an optional Thymeleaf extension, without its own
 * presentable name.
 */
package com.intellij.thymeleaf.library.extesions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.idea.maven.utils.library.RepositoryLibraryDescription;

public class ThymeleafTestingFrameworkType extends ThymeleafFrameworkTypeExtension {
    @Override
    @NotNull
    protected RepositoryLibraryDescription getLibraryDescriptor() {
        return RepositoryLibraryDescription.findDescription("org.thymeleaf", "thymeleaf-testing");
    }

    public ThymeleafTestingFrameworkType() {
        // The id also serves as the displayed name, since the base class returns getId.
        super("thymeleaf-testing");
    }
}
