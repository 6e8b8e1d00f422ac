// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

public class ToolWindowManager {

  /** One manager, kept, so that the tool windows registered with it are found again. */
  public static ToolWindowManager getInstance(com.intellij.openapi.project.Project p0) {
    return host.Registry.service(ToolWindowManager.class);
  }

  private final java.util.Map<String, ToolWindow> myToolWindows = new java.util.HashMap<>();

  public ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor) {
    return null;
  }

  /** The tool window is kept, with its contents, and found by its id. */
  public ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor, com.intellij.openapi.Disposable parentDisposable) {
    ToolWindow window = new KeptToolWindow(id);
    myToolWindows.put(id, window);
    return window;
  }

  /** The tool window is kept, with its contents, and found by its id. */
  public ToolWindow registerToolWindow(RegisterToolWindowTask task) {
    ToolWindow window = new KeptToolWindow(task.getId());
    myToolWindows.put(task.getId(), window);
    return window;
  }

  public void unregisterToolWindow(java.lang.String p0) {
  }

  public void invokeLater(Runnable runnable) {
    runnable.run();
  }

  /** Gives the focus to the editor; the stand-in host has no window to focus. */
  public void activateEditorComponent() {
  }

  private static final ToolWindow PROJECT = new ToolWindow() { };

  private final java.util.Map<String, ToolWindowFactory> myFactories = new java.util.HashMap<>();

  /** A tool window registered in a descriptor (`toolWindow` with its id and factory); made when first asked for. */
  public void registerToolWindowFactory(String id, ToolWindowFactory factory) {
    myFactories.put(id, factory);
  }

  /**
   * The host always has the project tool window ("Project"), and those registered; a descriptor's tool window is made on
   * the first request, its factory filling it for the start's project.
   */
  public ToolWindow getToolWindow(String id) {
    if ("Project".equals(id)) return PROJECT;
    ToolWindow window = myToolWindows.get(id);
    ToolWindowFactory factory = myFactories.remove(id);
    if (window == null && factory != null) {
      window = new KeptToolWindow(id);
      myToolWindows.put(id, window);
      try {
        factory.createToolWindowContent(host.Registry.project(), window);
      }
      catch (RuntimeException | Error e) {
        // as the host does with a plug-in's failing factory: the error is logged and the window stays, with what it got
        com.intellij.openapi.diagnostic.Logger.getInstance(ToolWindowManager.class).warn("tool window " + id + ": " + e);
      }
    }
    return window;
  }

  /** A registered tool window: it keeps its icon and its contents with the selected one. */
  private static final class KeptToolWindow implements com.intellij.openapi.wm.ex.ToolWindowEx {
    private final String myId;
    private javax.swing.Icon myIcon;

    private KeptToolWindow(String id) {
      myId = id;
    }

    private boolean myAvailable = true;

    @Override
    public void setAvailable(boolean available) {
      myAvailable = available;
    }

    @Override
    public boolean isAvailable() {
      return myAvailable;
    }

    @Override
    public String getId() {
      return myId;
    }

    private final java.util.List<com.intellij.ui.content.Content> myContents = new java.util.ArrayList<>();
    private com.intellij.ui.content.Content mySelected;
    private final com.intellij.ui.content.ContentManager myContentManager = new com.intellij.ui.content.ContentManager() {
      @Override
      public void addContent(com.intellij.ui.content.Content content) {
        myContents.add(content);
      }

      @Override
      public void addContent(com.intellij.ui.content.Content content, int index) {
        myContents.add(index, content);
      }

      @Override
      public boolean removeContent(com.intellij.ui.content.Content content, boolean dispose) {
        if (content == mySelected) mySelected = null;
        return myContents.remove(content);
      }

      @Override
      public com.intellij.ui.content.Content[] getContents() {
        return myContents.toArray(new com.intellij.ui.content.Content[0]);
      }

      @Override
      public int getContentCount() {
        return myContents.size();
      }

      @Override
      public void setSelectedContent(com.intellij.ui.content.Content content) {
        mySelected = content;
      }

      @Override
      public com.intellij.ui.content.Content getSelectedContent() {
        return mySelected;
      }
    };

    @Override
    public com.intellij.ui.content.ContentManager getContentManager() {
      return myContentManager;
    }

    @Override
    public void setIcon(javax.swing.Icon icon) {
      myIcon = icon;
    }

    @Override
    public javax.swing.Icon getIcon() {
      return myIcon;
    }

    private boolean myVisible;

    @Override
    public boolean isVisible() {
      return myVisible;
    }

    private javax.swing.JFrame myFrame;

    /**
     * Shown as the host shows it: the selected content's component in a window of the tool window's (without a screen, it
     * becomes displayable on its own: Swing's addNotify), then the runnable runs.
     */
    @Override
    public void show(Runnable runnable) {
      myVisible = true;
      javax.swing.JComponent component = mySelected == null ? null : mySelected.getComponent();
      if (component != null && java.awt.GraphicsEnvironment.isHeadless()) {
        if (!component.isDisplayable()) component.addNotify();
      }
      else if (component != null) {
        if (myFrame == null) myFrame = new javax.swing.JFrame(myId);
        myFrame.getContentPane().removeAll();
        myFrame.getContentPane().add(component);
        myFrame.setSize(900, 600);
        myFrame.setVisible(true);
      }
      if (runnable != null) runnable.run();
    }

    /** Hidden: its contents' displayable components leave the screen (Swing's removeNotify). */
    @Override
    public void hide(Runnable runnable) {
      myVisible = false;
      if (myFrame != null) {
        myFrame.dispose();
        myFrame = null;
      }
      for (com.intellij.ui.content.Content content : myContents) {
        javax.swing.JComponent component = content.getComponent();
        if (component != null && component.isDisplayable() && component.getParent() == null) component.removeNotify();
      }
      if (runnable != null) runnable.run();
    }
  }

  /** The tool window that has the focus; none on the stand-in host. */
  public String getActiveToolWindowId() {
    return null;
  }
}
