/*
 * Shows a URL parameter as a non-editable combo box built from a configuration string of
 * comma-separated label=value pairs. The label is displayed, and the value is the parameter text.
 * getPattern turns the same configuration into a regex that matches exactly one of the values.
 * setText selects the item whose value equals the text, and the item listener copies a selected
 * item's value back into the text.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.database.dataSource.url.template.PatternBuilder;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.SimpleListCellRenderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ComboBoxParamEditor extends ParamEditorBase<ComboBox<Pair<@Nls String, String>>> {
  /**
   * Group 1 is the label and group 2 the value. An escaped equals sign (backslash, then =) may
   * appear in either part.
   */
  private static final Pattern CONFIG_PATTERN = Pattern.compile("(?:^|,)((?:[^=,]|\\\\=)+)=((?:[^=,]|\\\\=)+)");

  private String myText = "";

  @Nullable
  private static List<Pair<String, String>> parseConfiguration(@Nullable String configuration) {
    if (StringUtil.isEmpty(configuration)) return null;
    List<Pair<String, String>> res = new ArrayList<>();
    Matcher matcher = CONFIG_PATTERN.matcher(configuration);
    int pos = 0;
    while (matcher.find(pos)) {
      if (matcher.start() != pos) return null;
      pos = matcher.end();
      res.add(Pair.create(matcher.group(1), matcher.group(2)));
    }
    if (configuration.length() != pos) return null;
    return res;
  }

  @Nullable
  public static Pattern getPattern(@Nullable String configuration) {
    @Nullable List<Pair<String, String>> items = parseConfiguration(configuration);
    if (items == null) return null;
    // Each value is quoted and joined with "|". The example above yields an alternation of the
    // literal values true and false.
    PatternBuilder result = PatternBuilder.build("");
    boolean first = true;
    for (Pair<String, String> item : items) {
      if (!first) result.append("|");
      first = false;
      result.append(Pattern.quote(item.second));
    }
    return result.compile();
  }

  @NotNull
  private static List<Pair<@NlsSafe String, String>> getItems(@Nullable String configuration) {
    List<Pair<String, String>> items = parseConfiguration(configuration);
    // An unparsable configuration yields an empty combo box, not an error.
    return items == null ? Collections.emptyList() : items;
  }

  public ComboBoxParamEditor(@NotNull DataInterchange interchange,
                             @NlsContexts.Label @Nullable String caption,
                             @Nullable String configuration) {
    super(new ComboBox<>(new CollectionComboBoxModel<>(getItems(configuration))),
          interchange,
          TypesRegistry.ParamEditor.FieldSize.MEDIUM,
          caption);

    // Only the label part of each pair is displayed.
    getEditorComponent().setRenderer(SimpleListCellRenderer.create("", item -> item.getFirst()));
    getEditorComponent().setEditable(false);
    getEditorComponent().addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // Deselection events also lead here; the text is set only from a selected item, and
        // listeners are notified every time.
        if (e.getStateChange() == ItemEvent.SELECTED && e.getItem() != null) {
          myText = StringUtil.notNullize(((Pair<?, ?>)e.getItem()).second.toString());
        }
        fireChanged();
      }
    });
  }

  @Override
  @NotNull
  public String getText() {
    return myText;
  }

  @Override
  public void setText(@NotNull String text) {
    // The text is stored before selecting, so a value with no matching item is kept while the
    // selection is cleared with index -1.
    myText = text;
    int selectedIdx = -1;
    for (int i = 0, count = getEditorComponent().getItemCount(); i < count; ++i) {
      Pair<?, ?> item = getEditorComponent().getItemAt(i);
      if (item != null && text.equals(item.second)) {
        selectedIdx = i;
        break;
      }
    }
    getEditorComponent().setSelectedIndex(selectedIdx);
  }

  @Override
  public TypesRegistry.ParamEditor.FieldSize getFieldSize() {
    return TypesRegistry.ParamEditor.FieldSize.SMALL;
  }
}
