/*
 * Singleton file type for FTL templates bound to FtlLanguage, named "FTL" with default extension
 * "ftl", a localized description and the plugin icon. Marking it a template language file type
 * lets the platform treat its files as templates over another data language.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.TemplateLanguageFileType;
import com.intellij.ultimate.PluginVerifier;

import icons.FreemarkerIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFileType extends LanguageFileType implements TemplateLanguageFileType {
    public static final FtlFileType INSTANCE = new FtlFileType();

    static {
        // Runs plugin verification once, when the class is first loaded.
        PluginVerifier.verifyUltimatePlugin();
    }

    private FtlFileType() {
        super(FtlLanguage.INSTANCE);
    }

    @NotNull
    @NonNls
    public String getName() {
        return "FTL";
    }

    @NotNull
    public String getDescription() {
        return FreeMarkerBundle.message("file.type.description");
    }

    @NotNull
    @NonNls
    public String getDefaultExtension() {
        return "ftl";
    }

    @Nullable
    public Icon getIcon() {
        return FreemarkerIcons.Freemarker_icon;
    }
}
