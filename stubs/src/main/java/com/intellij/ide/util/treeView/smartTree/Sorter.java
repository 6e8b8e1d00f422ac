// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView.smartTree;

import java.util.Comparator;

/** An order of a structure view's nodes. */
public interface Sorter {
  /** By name: a sortable element's sort key, else its presented text. */
  Sorter ALPHA_SORTER = new Sorter() {
    @Override
    public Comparator getComparator() {
      return Comparator.comparing((Object o) -> {
        if (o instanceof SortableTreeElement) return String.valueOf(((SortableTreeElement)o).getAlphaSortKey());
        if (o instanceof TreeElement) return String.valueOf(((TreeElement)o).getPresentation().getPresentableText());
        return String.valueOf(o);
      }, String.CASE_INSENSITIVE_ORDER);
    }

    @Override
    public String getName() {
      return "ALPHA_COMPARATOR";
    }
  };

  Comparator getComparator();

  default boolean isVisible() {
    return true;
  }

  default ActionPresentation getPresentation() {
    return new ActionPresentationData("Sort Alphabetically", null, null);
  }

  default String getName() {
    return null;
  }
}
