/*
 * Defines the downloadable "CDI" library type, offering versions from two bundled descriptor
 * resources, showing the CDI icon and recognising existing libraries that contain the
 * javax.inject.Inject class.
 */
package com.intellij.cdi.config;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.JavaUltimateIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class CdiLibraryType extends DownloadableLibraryType {

    public CdiLibraryType() {
        // Id, presentable name and library name prefix, followed by the version descriptor URLs
        // resolved from the classpath.
        super("CDI", "CDI", "cdi", new URL[]{
                CdiLibraryType.class.getResource("/resources/versions/cdi_jboss.xml"),
                CdiLibraryType.class.getResource("/resources/versions/cdi_apache.xml"),
        });
    }

    @NotNull
    @Override
    public Icon getLibraryTypeIcon() {
        return JavaUltimateIcons.Cdi.Cdi;
    }

    /**
     * A library is detected as CDI when it contains the class javax.inject.Inject.
     */
    @NotNull
    @Override
    public String[] getDetectionClassNames() {
        //noinspection SSBasedInspection
        return new String[]{"javax.inject.Inject"};
    }
}
