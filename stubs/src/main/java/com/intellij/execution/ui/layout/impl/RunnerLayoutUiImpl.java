// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui.layout.impl;

import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.impl.ContentImpl;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;

/** A run tab's layout: its contents kept in order, the selected one noted. */
public class RunnerLayoutUiImpl implements RunnerLayoutUi {
  private final List<Content> myContents = new ArrayList<>();
  private Content mySelected;
  private final java.util.Map<String, Content> myIds = new java.util.HashMap<>();
  /** Selecting a content through its manager selects it here. */
  private final com.intellij.ui.content.ContentManager myManager = new com.intellij.ui.content.ContentManager() {
    @Override
    public void setSelectedContent(Content content) {
      selectAndFocus(content, false, false);
    }

    @Override
    public Content[] getContents() {
      return RunnerLayoutUiImpl.this.getContents();
    }
  };

  @Override
  public Content createContent(String contentId, JComponent component, String displayName, Icon icon, JComponent toFocus) {
    ContentImpl content = new ContentImpl(component, displayName, false);
    content.setIcon(icon);
    if (contentId != null) myIds.put(contentId, content);
    return content;
  }

  @Override
  public Content addContent(Content content, int defaultTabId, PlaceInGrid defaultPlace, boolean defaultIsMinimized) {
    myContents.add(content);
    if (content instanceof ContentImpl impl) impl.setManager(myManager);
    if (mySelected == null) mySelected = content;
    return content;
  }

  @Override
  public boolean removeContent(Content content, boolean dispose) {
    boolean removed = myContents.remove(content);
    if (mySelected == content) mySelected = myContents.isEmpty() ? null : myContents.get(0);
    if (removed && dispose) Disposer.dispose(content);
    return removed;
  }

  @Override
  public void selectAndFocus(Content content, boolean requestFocus, boolean forced) {
    if (myContents.contains(content)) mySelected = content;
  }

  @Override
  public Content findContent(String contentId) {
    Content content = myIds.get(contentId);
    return myContents.contains(content) ? content : null;
  }

  @Override
  public Content[] getContents() {
    return myContents.toArray(new Content[0]);
  }

  public Content getSelectedContent() {
    return mySelected;
  }
}
