/*
 * Supplies the color settings page for table diff highlighting. The demo text marks its samples
 * with custom tags, getAdditionalHighlightingTagToDescriptorMap links each tag to an attribute
 * key, and DESCRIPTORS lists the keys offered for editing.
 */
package com.intellij.database.diff;

import com.intellij.database.DatabaseBundle;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.PlainSyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TableDiffColorSettingsPage implements ColorSettingsPage {
  /**
   * Only the fuzzy-match and excluded-column keys are listed here. The inserted, deleted and
   * modified keys appear in the demo only through their tags.
   */
  public static final AttributesDescriptor[] DESCRIPTORS = new AttributesDescriptor[]{
    new AttributesDescriptor(DatabaseBundle.message("attribute.descriptor.fuzzy.match.matched"), TableDiffColors.TDIFF_FUZZY_MATCHED),
    new AttributesDescriptor(DatabaseBundle.message("attribute.descriptor.fuzzy.match.mismatched"), TableDiffColors.TDIFF_FUZZY_MISMATCHED),
    new AttributesDescriptor(DatabaseBundle.message("attribute.descriptor.excluded.from.diff"), TableDiffColors.TDIFF_EXCLUDED_COLUMN)
  };

  @Override
  public @Nullable Icon getIcon() {
    return AllIcons.Actions.Diff;
  }

  @Override
  public @NotNull SyntaxHighlighter getHighlighter() {
    // The plain highlighter adds no token colors, so the demo is colored only by its tags.
    return new PlainSyntaxHighlighter();
  }

  @Override
  public @NotNull String getDemoText() {
    // Each tag must match a key in the tag map below. fmm is nested inside fm, so the mismatched
    // span shows within a fuzzy-matched line.
    return "Matched text\n<ins>Inserted text</ins>\n<del>Removed text</del>\n<mod>Modified text</mod>\n<fm>Fuzzy matched <fmm>/mismatch/</fmm> text</fm>\n<exc>Excluded from diff</exc>\n";
  }

  @Override
  public @Nullable Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
    Map<String, TextAttributesKey> map = new HashMap<>();
    map.put("ins", TableDiffColors.TDIFF_INSERTED);
    map.put("del", TableDiffColors.TDIFF_DELETED);
    map.put("mod", TableDiffColors.TDIFF_MODIFIED);
    map.put("fm", TableDiffColors.TDIFF_FUZZY_MATCHED);
    map.put("fmm", TableDiffColors.TDIFF_FUZZY_MISMATCHED);
    map.put("exc", TableDiffColors.TDIFF_EXCLUDED_COLUMN);
    return map;
  }

  @Override
  public AttributesDescriptor @NotNull [] getAttributeDescriptors() {
    return DESCRIPTORS;
  }

  @Override
  public ColorDescriptor @NotNull [] getColorDescriptors() {
    // There are no standalone colors; every setting here is a text attribute.
    return ColorDescriptor.EMPTY_ARRAY;
  }

  @Override
  public @NotNull String getDisplayName() {
    return DatabaseBundle.message("configurable.name.table.diff");
  }
}
