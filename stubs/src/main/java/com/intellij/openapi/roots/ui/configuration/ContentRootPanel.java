// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.roots.ContentEntry;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.util.List;

/** The folders of one content root, in groups. */
public abstract class ContentRootPanel extends JPanel {
  private final List<ModuleSourceRootEditHandler<?>> myEditHandlers;

  public ContentRootPanel(ContentEntryEditor editor, List<ModuleSourceRootEditHandler<?>> editHandlers) {
    super(new GridBagLayout());
    myEditHandlers = editHandlers;
  }

  protected abstract ContentEntry getContentEntry();

  /** Lays out the folder groups anew. */
  public void initUI() {
    removeAll();
    addFolderGroupComponents();
  }

  protected void addFolderGroupComponents() {
  }

  /** A titled group with a row for each folder. */
  protected JComponent createFolderGroupComponent(String title, List<? extends ContentFolderRef> folders, Color foregroundColor,
                                                  ModuleSourceRootEditHandler<?> editor) {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    JLabel titleLabel = new JLabel(title);
    titleLabel.setForeground(foregroundColor);
    panel.add(titleLabel);
    for (ContentFolderRef folder : folders) {
      panel.add(new JLabel(folder.getUrl()));
    }
    return panel;
  }
}
