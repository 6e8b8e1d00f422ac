/*
 * Offers Tiles 2 integration as an optional Thymeleaf extension, backed by a library from the
 * org.thymeleaf.extras group.
 */
package com.intellij.thymeleaf.library.extesions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.idea.maven.utils.library.RepositoryLibraryDescription;

public class ThymeleafTiles2TimeFrameworkType extends ThymeleafFrameworkTypeExtension {

    @Override
    @NotNull
    protected RepositoryLibraryDescription getLibraryDescriptor() {
        return RepositoryLibraryDescription.findDescription("org.thymeleaf.extras", "thymeleaf-extras-tiles2");
    }

    public ThymeleafTiles2TimeFrameworkType() {
        // The id matches the artifact name; the presentable name below is what gets displayed.
        super("thymeleaf-extras-tiles2");
    }

    @NotNull
    @Override
    public String getPresentableName() {
        return "Tiles 2 integration";
    }
}
