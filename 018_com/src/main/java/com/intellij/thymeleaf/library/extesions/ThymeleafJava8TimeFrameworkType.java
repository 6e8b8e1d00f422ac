/*
 * Offers the Java 8 time extra as an optional Thymeleaf extension, backed by the
 * org.thymeleaf.extras repository library named below.
 */
package com.intellij.thymeleaf.library.extesions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.idea.maven.utils.library.RepositoryLibraryDescription;

public class ThymeleafJava8TimeFrameworkType extends ThymeleafFrameworkTypeExtension {
    @Override
    @NotNull
    protected RepositoryLibraryDescription getLibraryDescriptor() {
        return RepositoryLibraryDescription.findDescription("org.thymeleaf.extras", "thymeleaf-extras-java8time");
    }

    public ThymeleafJava8TimeFrameworkType() {
        // The id matches the artifact name of the library description.
        super("thymeleaf-extras-java8time");
    }

    @NotNull
    @Override
    public String getPresentableName() {
        return "Java 8 Time API compatibility";
    }
}
