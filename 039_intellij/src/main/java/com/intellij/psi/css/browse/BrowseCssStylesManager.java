/*
 * Project service that shows CSS style panels for XML tags as tabs in a bottom tool window. The
 * window is registered lazily when the first tab is added and unregistered when the last tab is
 * removed. getToolWindow creates the window and subscribes this object to its content manager, and
 * contentRemoved later tears it down and clears myToolWindow, so the next addStylesTab registers a
 * fresh window. Every panel shares the one resolver made in the constructor.
 */
package com.intellij.psi.css.browse;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.presentation.java.SymbolPresentationUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;
import com.intellij.xml.util.HtmlUtil;

import icons.CssIcons;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class BrowseCssStylesManager implements ContentManagerListener {
  @NonNls
  private static final String CSS_BROWSE_STYLES_TOOLWINDOW = "CSS Styles";

  private final Project myProject;
  /**
   * Null while no window is registered; set by getToolWindow and cleared by contentRemoved.
   */
  private ToolWindow myToolWindow;
  private final CssResolver myResolver;

  public BrowseCssStylesManager(@NotNull final Project project) {
    myProject = project;
    myResolver = CssResolveManager.getInstance().getNewResolver();
    // Turns off the agent stylesheet for this resolver, which every panel created here shares.
    myResolver.setUseAgentStylesheet(false);
  }

  public static BrowseCssStylesManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, BrowseCssStylesManager.class);
  }

  public void addStylesTab(@NotNull XmlTag tag) {
    final ToolWindow toolWindow = getToolWindow();
    ContentManager contentManager = toolWindow.getContentManager();
    ContentFactory contentFactory = ContentFactory.SERVICE.getInstance();
    // Each call adds a new tab, even for a tag already shown; the third argument makes the tab
    // lockable.
    Content content = contentFactory.createContent(new BrowseCssStylesPanel(tag, myResolver), getContentName(tag), true);
    contentManager.addContent(content);
    contentManager.setSelectedContent(content);
    // Shows the window with no completion callback.
    toolWindow.activate(null);
  }

  /**
   * Does nothing when no window is registered or the component is not one of its tabs.
   */
  public void removeStylesTab(@NotNull JComponent component) {
    if (myToolWindow != null) {
      ContentManager contentManager = myToolWindow.getContentManager();
      Content content = contentManager.getContent(component);
      if (content != null) {
        // Removing with dispose set to true also fires contentRemoved, which may unregister the
        // window.
        contentManager.removeContent(content, true);
      }
    }
  }

  @NlsSafe
  private static String getContentName(@NotNull XmlTag tag) {
    String tagName = HtmlUtil.getTagPresentation(tag);
    PsiFile file = tag.getContainingFile();
    if (file != null) {
      // A tab name is the file path presentation, a colon, then the tag presentation.
      return SymbolPresentationUtil.getFilePathPresentation(file) + ":" + tagName;
    }
    else {
      return tagName;
    }
  }

  @NotNull
  private ToolWindow getToolWindow() {
    if (myToolWindow == null) {
      myToolWindow = ToolWindowManager.getInstance(myProject)
        .registerToolWindow(CSS_BROWSE_STYLES_TOOLWINDOW, true, ToolWindowAnchor.BOTTOM);
      // The listener is added once per registered window, so contentRemoved sees removals from
      // this window.
      myToolWindow.getContentManager().addContentManagerListener(this);
      myToolWindow.setIcon(CssIcons.Toolwindow);
    }
    return myToolWindow;
  }

  @Override
  public void contentRemoved(@NotNull final ContentManagerEvent event) {
    if (myToolWindow != null) {
      final ContentManager cm = myToolWindow.getContentManager();
      // Tear down only after the last tab is gone.
      if (cm.getContentCount() == 0) {
        ToolWindowManager.getInstance(myProject).unregisterToolWindow(CSS_BROWSE_STYLES_TOOLWINDOW);
        // The listener is removed and the field cleared so the next getToolWindow registers a new
        // window.
        cm.removeContentManagerListener(this);
        myToolWindow = null;
      }
    }
  }
}
