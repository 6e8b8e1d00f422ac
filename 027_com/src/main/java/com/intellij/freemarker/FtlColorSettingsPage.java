/*
 * Supplies the FreeMarker page of the editor color settings: an icon, a highlighter with sample
 * template text for the preview, and the list of configurable text attributes. The attribute list
 * is built by reflection over the highlighter's public fields whose names start with FTL_, so a
 * new public FTL_ key on the highlighter shows up here without further edits. No extra tag-based
 * highlighting map and no color descriptors are offered, so only text attributes can be
 * configured.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.files.FtlSyntaxHighlighter;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.openapi.util.text.StringUtil;

import icons.FreemarkerIcons;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlColorSettingsPage implements ColorSettingsPage {
    private static final Logger LOG = Logger.getInstance("#com.intellij.freemarker.FtlColorSettingsPage");

    @Nullable
    @Override
    public Icon getIcon() {
        return FreemarkerIcons.Freemarker_icon;
    }

    @NotNull
    @Override
    public SyntaxHighlighter getHighlighter() {
        return new FtlSyntaxHighlighter();
    }

    @NotNull
    @Override
    public String getDemoText() {
        // The sample uses the square-bracket syntax and includes a directive with a comparison, a
        // list literal, an interpolation and a comment, giving the preview several kinds of tokens
        // to color.
        return "[#if group.userCount()>settings.minUserCount]\n" +
                "[/#if]\n" +
                "[#foreach v in [1,'2']]\n" +
                "  ${v}[/#foreach]\n" +
                "[#-- comment --]";
    }

    @Nullable
    @Override
    public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
        return null;
    }

    @Override
    public AttributesDescriptor @NotNull [] getAttributeDescriptors() {

        List<AttributesDescriptor> descriptors = new ArrayList<AttributesDescriptor>();
        // Every public FTL_* key of the highlighter becomes a descriptor named after the field
        for (Field field : FtlSyntaxHighlighter.class.getFields()) {
            if (!field.getName().startsWith("FTL_")) continue;
            try {
                // The display name drops the prefix, turns underscores into spaces, lowercases and
                // then capitalizes the first letter; for example, a field FTL_ABC_DEF becomes "Abc
                // def".
                final String name = StringUtil.capitalize(StringUtil.toLowerCase(field.getName().substring("FTL_".length()).replace('_', ' ')));
                // Reading with a null receiver takes the field's static value, which is cast to
                // TextAttributesKey, so each FTL_ field is expected to hold such a key.
                descriptors.add(new AttributesDescriptor(name, (TextAttributesKey) field.get(null)));
            } catch (IllegalAccessException e) {
                // An inaccessible field is logged and skipped, and descriptors are still returned
                // for the other fields.
                LOG.error(e);
            }
        }
        return descriptors.toArray(new AttributesDescriptor[0]);
    }

    @Override
    public ColorDescriptor @NotNull [] getColorDescriptors() {
        return ColorDescriptor.EMPTY_ARRAY;
    }

    @NotNull
    @Override
    @NonNls
    public String getDisplayName() {
        return "FreeMarker";
    }
}
