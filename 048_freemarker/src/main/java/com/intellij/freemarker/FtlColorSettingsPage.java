/*
 * Feeds the IDE color settings page for FreeMarker. The preview shows the demo text coloured by a
 * new FtlSyntaxHighlighter. The list of editable attributes is built by reflection over that
 * highlighter's public fields whose names start with FTL_, and each such field becomes one entry
 * bound to its TextAttributesKey. A new highlighting key therefore appears on this page only if it
 * is declared public and carries that prefix.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlColorSettingsPage implements ColorSettingsPage {
    private static final Logger LOG = Logger.getInstance("#com.intellij.freemarker.FtlColorSettingsPage");

    @Nullable
    public Icon getIcon() {
        return FreemarkerIcons.Freemarker_icon;
    }

    @NotNull
    public SyntaxHighlighter getHighlighter() {
        return new FtlSyntaxHighlighter();
    }

    @NotNull
    public String getDemoText() {
        return "[#if group.userCount()>settings.minUserCount]\n" +
                "[/#if]\n" +
                "[#foreach v in [1,'2']]\n" +
                "  ${v}[/#foreach]\n" +
                "[#-- comment --]";
    }

    @Nullable
    public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
        return null;
    }

    @NotNull
    public AttributesDescriptor[] getAttributeDescriptors() {
        List<AttributesDescriptor> result = new ArrayList<AttributesDescriptor>();
        // getFields returns only public fields, inherited ones included, and field.get(null) reads
        // each one as a static value.
        for (Field field : FtlSyntaxHighlighter.class.getFields()) {
            if (field.getName().startsWith("FTL_")) {
                try {
                    // The display name is derived from the field name: FTL_FOO_BAR loses its
                    // prefix to give "FOO_BAR", then becomes "FOO BAR", then "foo bar", and
                    // finally "Foo bar".
                    String displayName = StringUtil.capitalize(StringUtil.toLowerCase(field.getName().substring("FTL_".length()).replace('_', ' ')));
                    result.add(new AttributesDescriptor(displayName, (TextAttributesKey)field.get(null)));
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is logged and skipped, and the remaining fields
                    // are still listed.
                    LOG.error(e);
                }
            }
        }
        //noinspection ToArrayCallWithZeroLengthArrayArgument
        return result.toArray(new AttributesDescriptor[0]);
    }

    @NotNull
    public ColorDescriptor[] getColorDescriptors() {
        return ColorDescriptor.EMPTY_ARRAY;
    }

    @NotNull
    public String getDisplayName() {
        return "FreeMarker";
    }
}
