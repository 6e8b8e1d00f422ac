/*
 * Builds a wizard step where the user picks an editor color scheme from a grid of thumbnails, each
 * showing a sample editor drawn in that scheme. The constructor renders every scheme through one
 * shared SimpleEditorPreview and then disposes it. Each radio button's panel callback and its item
 * listener call setGlobalScheme, so a scheme applies as soon as it is picked. When the step is
 * entered moving forward, beforeShown preselects the button whose text matches the current look
 * and feel.
 */
package com.intellij.database.ide;

import com.intellij.CommonBundle;
import com.intellij.application.options.colors.ColorAndFontOptions;
import com.intellij.application.options.colors.SimpleEditorPreview;
import com.intellij.ide.customize.AbstractCustomizeWizardStep;
import com.intellij.ide.ui.LafManager;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.ui.ImageUtil;
import com.intellij.util.ui.JBImageIcon;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class CustomizeEditorThemeStepPanel extends AbstractCustomizeWizardStep {
  private static final int THUMB_WIDTH = 220;
  private static final int THUMB_HEIGHT = 180;
  private final ButtonGroup myButtonGroup;

  public CustomizeEditorThemeStepPanel(ColorSettingsPage page) {
    setLayout(new BorderLayout(10, 10));
    EditorColorsManager colorsManager = EditorColorsManager.getInstance();
    EditorColorsScheme[] schemes = colorsManager.getAllSchemes();
    // Three columns with a rounded-up row count; for example, 4 schemes give (4 + 2) / 3 = 2 rows.
    JPanel buttonsPanel = new JPanel(new GridLayout((schemes.length + 2) / 3, 3, 5, 5));

    myButtonGroup = new ButtonGroup();
    String selectedScheme = null;
    ColorAndFontOptions options = new ColorAndFontOptions();
    // reset loads the current settings into options before the preview is built on them.
    options.reset();
    SimpleEditorPreview editorPreview = new SimpleEditorPreview(options, page);
    JComponent editorPreviewPanel = editorPreview.getPanel();
    for (EditorColorsScheme scheme : schemes) {
      // Each pass switches the shared options to one scheme, sizes and lays out the preview at
      // thumbnail size and refreshes it. It then paints the editor's content component into a 220
      // by 180 ARGB image.
      options.selectScheme(scheme.getName());
      BufferedImage image = ImageUtil.createImage(THUMB_WIDTH, THUMB_HEIGHT, BufferedImage.TYPE_INT_ARGB);
      editorPreviewPanel.setSize(THUMB_WIDTH, THUMB_HEIGHT);
      editorPreviewPanel.doLayout();
      editorPreview.updateView();
      Graphics2D graphics = image.createGraphics();
      // Painting goes through a renderer pane on this step, so the editor is drawn without being
      // shown on screen.
      SwingUtilities.paintComponent(graphics, editorPreview.getEditor().getContentComponent(), this,
                                    0, 0, THUMB_WIDTH, THUMB_HEIGHT);
      graphics.dispose();
      image.flush();
      // Reports the fixed thumbnail size rather than the image's own dimensions.
      JBImageIcon icon = new JBImageIcon(image) {
        @Override
        public int getIconWidth() {
          return THUMB_WIDTH;
        }

        @Override
        public int getIconHeight() {
          return THUMB_HEIGHT;
        }
      };

      // selectedScheme is null only on the first pass, so the first scheme is preselected and made
      // global at once, and later buttons start unselected.
      JRadioButton radioButton = new JRadioButton(scheme.getDisplayName(), selectedScheme == null);
      radioButton.setOpaque(false);
      if (selectedScheme == null) {
        radioButton.setSelected(true);
        selectedScheme = scheme.getName();
        colorsManager.setGlobalScheme(scheme);
      }

      // The panel callback and the item listener below both make this scheme global, so either
      // route applies it.
      JPanel panel = createBigButtonPanel(new BorderLayout(10, 10), radioButton,
                                                                                       () -> colorsManager.setGlobalScheme(scheme));
      panel.setBorder(JBUI.Borders.empty(10));
      panel.add(radioButton, BorderLayout.NORTH);
      JLabel label = new JLabel(icon);
      label.setVerticalAlignment(SwingConstants.TOP);
      panel.add(label, BorderLayout.CENTER);

      radioButton.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          // Deselection events are ignored; only the newly selected button applies its scheme.
          if (e.getStateChange() != ItemEvent.SELECTED) return;
          colorsManager.setGlobalScheme(scheme);
        }
      });
      myButtonGroup.add(radioButton);
      buttonsPanel.add(panel);
    }
    // Disposed once, after all thumbnails are painted, since the images no longer depend on the
    // preview.
    editorPreview.disposeUIResources();
    add(buttonsPanel, BorderLayout.CENTER);
  }

  @Override
  public void beforeShown(boolean forward) {
    // Going back to this step keeps the user's current choice; only forward entry changes it.
    if (!forward) return;
    LafManager lafManager = LafManager.getInstance();
    UIManager.LookAndFeelInfo laf = lafManager.getCurrentLookAndFeel();

    // Any look and feel other than Darcula maps to the text "Default"; if no button shows that
    // text, the selection stays as it was.
    String targetSchema = "Darcula".equals(laf.getName()) ? laf.getName() : "Default";
    for (Enumeration<AbstractButton> en = myButtonGroup.getElements(); en.hasMoreElements();) {
      AbstractButton ab = en.nextElement();
      // Selecting through the group fires the button's item listener, which also makes the matched
      // scheme global.
      if (Comparing.equal(targetSchema, ab.getText())) myButtonGroup.setSelected(ab.getModel(), true);
    }
  }

  @Override
  public String getTitle() {
    return DataGripBundle.message("wizard.title.editor.color.themes");
  }

  @Override
  public String getHTMLHeader() {
    return DataGripBundle.message("wizard.html.header.set.editor.color.theme");
  }

  @Override
  public String getHTMLFooter() {
    return DataGripBundle.message("wizard.html.footer.editor.color.scheme.theme", CommonBundle.settingsTitle());
  }
}
