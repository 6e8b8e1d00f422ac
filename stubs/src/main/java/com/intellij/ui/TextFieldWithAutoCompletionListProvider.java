// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.codeInsight.completion.PlainPrefixMatcher;
import com.intellij.codeInsight.completion.PrefixMatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;

/** The variants a text field completes, matched against the typed prefix. */
public abstract class TextFieldWithAutoCompletionListProvider<T> implements Comparator<T> {
  protected Collection<T> myVariants;

  protected TextFieldWithAutoCompletionListProvider(Collection<T> variants) {
    setItems(variants);
  }

  public void setItems(Collection<T> variants) {
    myVariants = variants == null ? new ArrayList<>() : new ArrayList<>(variants);
  }

  /**
   * This stub treats a null prefix as empty and keeps only variants whose lookup string the prefix
   * matcher accepts, unlike the platform, which returns nothing for a null prefix and returns
   * every variant sorted.
   */
  public Collection<T> getItems(String prefix, boolean cached, com.intellij.codeInsight.completion.CompletionParameters parameters) {
    PrefixMatcher matcher = createPrefixMatcher(prefix == null ? "" : prefix);
    List<T> res = new ArrayList<>();
    for (T item : myVariants) {
      if (matcher == null || matcher.prefixMatches(getLookupString(item))) res.add(item);
    }
    res.sort(this);
    return res;
  }

  protected abstract String getLookupString(T item);

  protected Icon getIcon(T item) {
    return null;
  }

  protected String getTailText(T item) {
    return null;
  }

  protected String getTypeText(T item) {
    return null;
  }

  @Override
  public int compare(T item1, T item2) {
    return getLookupString(item1).compareToIgnoreCase(getLookupString(item2));
  }

  public PrefixMatcher createPrefixMatcher(String prefix) {
    return new PlainPrefixMatcher(prefix);
  }
}
