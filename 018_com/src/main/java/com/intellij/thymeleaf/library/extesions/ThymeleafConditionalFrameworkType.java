/*
 * Offers the conditional comments extra as an optional Thymeleaf extension. The base class turns
 * the repository description below into a module support provider and caches it on first use.
 */
package com.intellij.thymeleaf.library.extesions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.idea.maven.utils.library.RepositoryLibraryDescription;

public class ThymeleafConditionalFrameworkType extends ThymeleafFrameworkTypeExtension {
    @Override
    @NotNull
    protected RepositoryLibraryDescription getLibraryDescriptor() {
        return RepositoryLibraryDescription.findDescription("org.thymeleaf.extras", "thymeleaf-extras-conditionalcomments");
    }

    public ThymeleafConditionalFrameworkType() {
        // This id would also be the displayed name, but the override below replaces it.
        super("thymeleaf-extras-conditionalcomments");
    }

    @NotNull
    @Override
    public String getPresentableName() {
        return "IE Conditional Comments support";
    }
}
