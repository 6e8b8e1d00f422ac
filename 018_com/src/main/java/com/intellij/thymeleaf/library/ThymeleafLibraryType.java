/*
 * Defines a downloadable library type under the same id as the Thymeleaf framework type, reading
 * its available versions from an XML resource on the classpath.
 */
package com.intellij.thymeleaf.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.ThymeleafIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ThymeleafLibraryType extends DownloadableLibraryType {

    public ThymeleafLibraryType() {
        super(ThymeleafFrameworkType.ID, "thymeleaf", "thymeleaf", new URL[] {
                ThymeleafLibraryType.class.getResource("/resources/versions/thymeleaf.xml")
        });
    }

    @NotNull
    @Override
    public Icon getLibraryTypeIcon() {
        return ThymeleafIcons.Thymeleaf;
    }

    /**
     * Returns the class names used to recognise the library, here only the dialect interface.
     */
    public String[] getDetectionClassNames() {
        return new String[]{"org.thymeleaf.dialect.IDialect"};
    }
}
