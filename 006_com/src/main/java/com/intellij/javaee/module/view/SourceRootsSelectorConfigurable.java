/*
 * Shows one checkbox per source root of the facet's module inside a titled, scrollable panel and
 * reports which roots are ticked. reset rebuilds the checkboxes from the root model and lets
 * subclasses refresh extra state through updateOccupiedRootsList. It then ticks exactly the roots
 * listed by getSourceRootsConfiguration. isModified compares that list with the ticked URLs.
 * Subclasses react to single clicks through onCheckboxActionPerformed and may read myUrl2CheckBox
 * directly.
 */
package com.intellij.javaee.module.view;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class SourceRootsSelectorConfigurable implements UnnamedConfigurable {
  private final JPanel myMainPanel;
  private final JPanel myCheckBoxesPanel;
  private final FacetEditorContext myContext;
  /**
   * Keyed by root URL. The LinkedHashMap keeps insertion order, so getConfiguredRoots returns
   * ticked URLs in the order their checkboxes were first added.
   */
  protected final Map<String, JCheckBox> myUrl2CheckBox = new LinkedHashMap<String, JCheckBox>();

  public SourceRootsSelectorConfigurable(FacetEditorContext context, final String title) {
    myContext = context;
    myMainPanel = new JPanel(new BorderLayout());
    myMainPanel.setBorder(IdeBorderFactory.createTitledBorder(title, false));
    myCheckBoxesPanel = new JPanel(new VerticalFlowLayout());
    myCheckBoxesPanel.setBackground(UIUtil.getListBackground());
    final JScrollPane scrollPane = ScrollPaneFactory.createScrollPane(myCheckBoxesPanel, 22, 30);
    myMainPanel.add(scrollPane, BorderLayout.CENTER);
  }

  public JComponent createComponent() {
    return myMainPanel;
  }

  public boolean isModified() {
    // haveEqualElements ignores order, so a different ordering of the same roots does not count as
    // a modification.
    return !Comparing.haveEqualElements(getSourceRootsConfiguration(), getConfiguredRoots());
  }

  protected abstract List<String> getSourceRootsConfiguration();

  protected List<String> getConfiguredRoots() {
    ArrayList<String> roots = new ArrayList<String>();
    for (Map.Entry<String, JCheckBox> entry : myUrl2CheckBox.entrySet()) {
      if (entry.getValue().isSelected()) {
        roots.add(entry.getKey());
      }
    }
    return roots;
  }

  public void reset() {
    updateRootsList();
    updateOccupiedRootsList();
    // A set gives a constant-time membership test for each checkbox; configured roots that have no
    // checkbox are simply ignored.
    final Set<String> roots = new HashSet<String>(getSourceRootsConfiguration());

    for (Map.Entry<String, JCheckBox> entry : myUrl2CheckBox.entrySet()) {
      entry.getValue().setSelected(roots.contains(entry.getKey()));
    }
    // Caps the preferred height at 200 while keeping the width, so a long root list scrolls inside
    // the pane. Because the preferred size is now fixed, later resets read the already capped
    // value, and the height never grows back.
    Dimension oldPreferredSize = myMainPanel.getPreferredSize();
    myMainPanel.setPreferredSize(new Dimension(oldPreferredSize.width, Math.min(oldPreferredSize.height, 200)));
  }

  /**
   * Empty hook that reset calls after the checkboxes are rebuilt and before they are ticked.
   */
  protected void updateOccupiedRootsList() {
  }

  protected void updateRootsList() {
    final String[] urls = myContext.getRootModel().getSourceRootUrls(false);

    // Starts from every known URL and strikes out each one still present in the model. What
    // remains are roots that vanished, and their checkboxes get removed. Example: known {a, b} and
    // model [b, c] add a box for c and remove a.
    Set<String> toRemove = new HashSet<String>(myUrl2CheckBox.keySet());
    boolean changed = false;

    for (String url : urls) {
      toRemove.remove(url);
      if (myUrl2CheckBox.containsKey(url)) continue;

      JCheckBox checkBox = createCheckBox(url);
      myUrl2CheckBox.put(url, checkBox);
      myCheckBoxesPanel.add(checkBox);
      changed = true;
    }

    for (String url : toRemove) {
      changed = true;
      JCheckBox checkBox = myUrl2CheckBox.remove(url);
      myCheckBoxesPanel.remove(checkBox);
    }

    // Swing needs revalidate and repaint after children change at runtime; both are skipped when
    // the set of roots is unchanged.
    if (changed) {
      myCheckBoxesPanel.revalidate();
      myCheckBoxesPanel.repaint();
    }
  }

  private JCheckBox createCheckBox(final String url) {
    // The label shows the local path with platform separators, while the map stays keyed by the
    // URL.
    final String path = FileUtil.toSystemDependentName(VfsUtilCore.urlToPath(url));
    final JCheckBox checkBox = new JCheckBox(path);

    checkBox.setOpaque(false);
    checkBox.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      onCheckboxActionPerformed(checkBox, url);
    }
  });
    return checkBox;
  }

  /**
   * Empty hook, called on each click of a root checkbox with that box and its URL.
   */
  protected void onCheckboxActionPerformed(JCheckBox checkBox, final String url) {
  }
}
