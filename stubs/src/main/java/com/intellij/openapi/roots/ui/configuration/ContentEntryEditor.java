// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;

import java.util.List;

/** Edits the folders of one content root, found in the model by its URL. */
public class ContentEntryEditor {
  private final String myContentEntryUrl;
  private final List<ModuleSourceRootEditHandler<?>> myEditHandlers;
  private ContentRootPanel myContentRootPanel;

  public ContentEntryEditor(String contentEntryUrl, List<ModuleSourceRootEditHandler<?>> editHandlers) {
    myContentEntryUrl = contentEntryUrl;
    myEditHandlers = editHandlers;
  }

  protected ModifiableRootModel getModel() {
    return null;
  }

  public List<ModuleSourceRootEditHandler<?>> getEditHandlers() {
    return myEditHandlers;
  }

  /** The model's content entry of this URL, or null. */
  public ContentEntry getContentEntry() {
    ModifiableRootModel model = getModel();
    if (model == null) return null;
    for (ContentEntry entry : model.getContentEntries()) {
      if (myContentEntryUrl.equals(entry.getUrl())) return entry;
    }
    return null;
  }

  protected ContentRootPanel createContentRootPane() {
    return null;
  }

  /** The panel of the root's folders, made on first use. */
  public javax.swing.JComponent getComponent() {
    if (myContentRootPanel == null) {
      myContentRootPanel = createContentRootPane();
      update();
    }
    return myContentRootPanel;
  }

  /** Lays out the root's panel again. */
  public void update() {
    if (myContentRootPanel != null) myContentRootPanel.initUI();
  }

  public void deleteContentFolder(ContentEntry contentEntry, ContentFolderRef contentFolder) {
  }
}
