/*
 * Provides a settings page that edits one module's content roots and also keeps, for each content
 * entry, a set of resource roots stored in WebResourcesPathsConfiguration. The outer configurable
 * owns a ModifiableRootModel and an editor built on it. apply runs the editor's apply, commits the
 * model in a write action if it changed, and then rebuilds the editor on a fresh model. The inner
 * editor holds resource roots as VirtualFilePointers in a MultiMap keyed by ContentEntry, loads
 * them in reset and writes them back as URL lists in apply. The tree editor adds a mark/unmark
 * action and a resource icon, and refreshes on change events from the content entry editor.
 */
package com.intellij.webcore.resourceRoots;

import com.intellij.ide.ui.search.SearchableOptionContributor;
import com.intellij.ide.ui.search.SearchableOptionProcessor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.impl.ModuleConfigurationStateImpl;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.ui.configuration.CommonContentEntriesEditor;
import com.intellij.openapi.roots.ui.configuration.ContentEntryEditor;
import com.intellij.openapi.roots.ui.configuration.ContentEntryTreeCellRenderer;
import com.intellij.openapi.roots.ui.configuration.ContentEntryTreeEditor;
import com.intellij.openapi.roots.ui.configuration.ContentFolderRef;
import com.intellij.openapi.roots.ui.configuration.ContentRootPanel;
import com.intellij.openapi.roots.ui.configuration.DefaultModulesProvider;
import com.intellij.openapi.roots.ui.configuration.ExternalContentFolderRef;
import com.intellij.openapi.roots.ui.configuration.ModuleConfigurationState;
import com.intellij.openapi.roots.ui.configuration.ModuleSourceRootEditHandler;
import com.intellij.openapi.roots.ui.configuration.actions.ContentEntryEditingAction;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;
import com.intellij.openapi.vfs.pointers.VirtualFilePointerListener;
import com.intellij.openapi.vfs.pointers.VirtualFilePointerManager;
import com.intellij.ui.JBColor;
import com.intellij.util.EventDispatcher;
import com.intellij.util.containers.MultiMap;
import com.intellij.webcore.WebCoreBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaSourceRootType;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

/**
 * A configurable with no child pages. Its panel stays the same object while the editor inside it
 * is torn down and rebuilt.
 */
public class WebIdeProjectStructureConfigurable extends SearchableConfigurable.Parent.Abstract {

  /**
   * Colour of the resource root group that MyContentRootPanel adds below the standard folder
   * groups.
   */
  private static final Color RESOURCES_COLOR = JBColor.MAGENTA;

  private final Module myModule;
  /**
   * createComponent returns this panel, and each rebuild swaps the editor component in its CENTER.
   * The component the settings dialog holds therefore stays valid after apply or reset.
   */
  private final JPanel myTopPanel = new JPanel(new BorderLayout());

  /**
   * The model is taken in initEditor and handed to the editor through the configuration state
   * overrides. It is committed in apply and disposed in reset and disposeUIResources.
   */
  protected ModifiableRootModel myModifiableModel;
  protected CommonContentEntriesEditor myEditor;

  public WebIdeProjectStructureConfigurable(Module module) {
    myModule = module;
  }

  @Override
  public String getDisplayName() {
    return WebCoreBundle.message("configurable.WebIdeProjectStructureConfigurable.display.name");
  }

  @Override
  public String getHelpTopic() {
    return "reference.webide.settings.project.settings.directories";
  }

  @Override
  public JComponent createComponent() {
    initEditor();
    return myTopPanel;
  }

  private void initEditor() {
    // With no module nothing is built. myEditor then stays null, so isModified, apply and reset
    // all do nothing.
    if (myModule == null) {
      return;
    }

    myModifiableModel = ReadAction.compute(() -> ModuleRootManager.getInstance(myModule).getModifiableModel());

    // Both overrides read the field on each call, so the editor always works on the same model
    // this class later commits or disposes.
    ModuleConfigurationStateImpl configurationState = new ModuleConfigurationStateImpl(myModule.getProject(),
                                                                                      new DefaultModulesProvider(myModule.getProject())) {
      @Override
      public ModifiableRootModel getModifiableRootModel() {
        return myModifiableModel;
      }

      @Override
      public ModuleRootModel getCurrentRootModel() {
        return myModifiableModel;
      }
    };

    // Subclasses can override createEditor to supply a different editor for the same state.
    myEditor = createEditor(myModule, configurationState);

    JComponent component = ReadAction.compute(() -> myEditor.createComponent());
    myTopPanel.add(component, BorderLayout.CENTER);
  }

  protected CommonContentEntriesEditor createEditor(@NotNull Module module, @NotNull ModuleConfigurationState state) {
    // TEST_SOURCE is the only root type passed to the base editor here, with borders enabled.
    return new MyCommonContentEntriesEditor(module, state, true, JavaSourceRootType.TEST_SOURCE);
  }

  @Override
  public boolean isModified() {
    return myEditor != null && myEditor.isModified();
  }

  @Override
  public void apply() throws ConfigurationException {
    if (myEditor == null) {
      return;
    }

    // The editor's apply first pushes its content changes into myModifiableModel and writes
    // resource roots to the paths configuration. Only after that can isChanged report the folder
    // edits.
    myEditor.apply();

    if (myModifiableModel.isChanged()) {
      // The commit runs in a write action. The editor is then rebuilt so it gets a new modifiable
      // model from the root manager. If only resource roots changed, the model is unchanged and no
      // rebuild happens.
      ApplicationManager.getApplication().runWriteAction(() -> myModifiableModel.commit());
      rebuildEditor();
    }
  }

  @Override
  public void reset() {
    if (myEditor == null) {
      return;
    }

    if (myModifiableModel != null) {
      // Throws away uncommitted folder edits. rebuildEditor then fetches a new model, so this
      // field is replaced right away.
      myModifiableModel.dispose();
    }

    rebuildEditor();
  }

  /**
   * Reached only when myEditor is non-null, which also means the module is non-null. initEditor
   * therefore always builds a new editor here. The old component is removed before the new one is
   * added to CENTER.
   */
  private void rebuildEditor() {
    myEditor.disposeUIResources();
    myTopPanel.remove(myEditor.getComponent());
    initEditor();
  }

  @Override
  public void disposeUIResources() {
    // Nulling myEditor turns later isModified, apply and reset into no-ops until createComponent
    // builds the editor again.
    if (myEditor != null) {
      myEditor.disposeUIResources();
      myTopPanel.remove(myEditor.getComponent());
      myEditor = null;
    }

    if (myModifiableModel != null) {
      myModifiableModel.dispose();
      myModifiableModel = null;
    }
  }

  @Override
  protected Configurable[] buildConfigurables() {
    return new Configurable[0];
  }

  @Override
  @NotNull
  public String getId() {
    return "web-ide.project.structure";
  }

  /**
   * Registers search words for the settings search. The id argument repeats the value returned by
   * getId, so a hit leads to this page.
   */
  static final class OptionContributor extends SearchableOptionContributor {
    @Override
    public void processOptions(@NotNull SearchableOptionProcessor processor) {
      processor.addOptions("directories project structure exclude resource test root content", null,
                           "Directories", "web-ide.project.structure", "Directories", true);
    }
  }

  /**
   * The tree editor casts every content entry editor to MyContentEntryEditor. Passing any other
   * ContentEntryEditor subtype throws ClassCastException.
   */
  private static class MyContentEntryTreeEditor extends ContentEntryTreeEditor {
    /**
     * Repaints the tree when a resource root is added to or removed from the current content entry
     * editor.
     */
    private final ChangeListener myListener = new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        update();
      }
    };

    MyContentEntryTreeEditor(Project project, List<ModuleSourceRootEditHandler<?>> editHandlers) {
      super(project, editHandlers);
    }

    /**
     * Moves the listener from the old editor to the new one. It returns early when both are the
     * same, so the listener is never registered twice on one editor.
     */
    @Override
    public void setContentEntryEditor(ContentEntryEditor contentEntryEditor) {
      final MyCommonContentEntriesEditor.MyContentEntryEditor oldEditor = getContentEntryEditor();
      if (Comparing.equal(oldEditor, contentEntryEditor)) return;
      if (oldEditor != null) {
        oldEditor.removeListener(myListener);
      }
      if (contentEntryEditor != null) {
        ((MyCommonContentEntriesEditor.MyContentEntryEditor)contentEntryEditor).addListener(myListener);
      }

      super.setContentEntryEditor(contentEntryEditor);
    }

    @Override
    public MyCommonContentEntriesEditor.MyContentEntryEditor getContentEntryEditor() {
      return (MyCommonContentEntriesEditor.MyContentEntryEditor)super.getContentEntryEditor();
    }

    @Override
    protected void createEditingActions() {
      super.createEditingActions();

      // Toggle action that marks or unmarks the selected tree nodes as resource roots of the
      // current content entry.
      ContentEntryEditingAction action = new ContentEntryEditingAction(myTree) {
        {
          final Presentation templatePresentation = this.getTemplatePresentation();
          templatePresentation.setText(WebCoreBundle.messagePointer("resource.root.action.title"));
          templatePresentation.setDescription(WebCoreBundle.messagePointer("resource.root.action.description"));
          templatePresentation.setIcon(ResourceRootIconProvider.RESOURCE_ROOT_ICON);
        }

        @Override
        public boolean isSelected(@NotNull AnActionEvent e) {
          final VirtualFile[] files = getSelectedFiles();
          if (files.length == 0) {
            return false;
          }

          VirtualFile file = files[0];
          return getContentEntryEditor().hasResourceRoot(file);
        }

        @Override
        public void setSelected(@NotNull AnActionEvent e, boolean isMarked) {
          final VirtualFile[] files = getSelectedFiles();
          assert files.length != 0;

          for (VirtualFile file : files) {
            final boolean currentValue = getContentEntryEditor().hasResourceRoot(file);
            if (isMarked) {
              if (!currentValue) {
                getContentEntryEditor().addResourceRoot(file);
              }
            }
            else {
              if (currentValue) {
                getContentEntryEditor().removeResourceRoot(file.getUrl());
              }
            }
          }
        }
      };

      myEditingActionsGroup.add(action);
      // Binds Alt+R to this action, active while the tree has focus.
      action.registerCustomShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK)), myTree);
    }

    @Override
    protected TreeCellRenderer getContentEntryCellRenderer(@NotNull ContentEntry contentEntry) {
      // A resource root shows the resource icon in place of whatever icon the base renderer would
      // choose.
      return new ContentEntryTreeCellRenderer(this, contentEntry, getEditHandlers()) {
        @Override
        protected Icon updateIcon(ContentEntry contentEntry, VirtualFile file, Icon originalIcon) {
          if (MyContentEntryTreeEditor.this.getContentEntryEditor().hasResourceRoot(file)) {
            return ResourceRootIconProvider.RESOURCE_ROOT_ICON;
          }
          return super.updateIcon(contentEntry, file, originalIcon);
        }
      };
    }
  }

  /**
   * Adds resource roots on top of the common content entries editor. They live only in this editor
   * until apply writes them to the paths configuration.
   */
  protected static class MyCommonContentEntriesEditor extends CommonContentEntriesEditor {
    /**
     * Every pointer in this map is created under myFilePointersDisposable, so disposing that one
     * object releases all of them together.
     */
    private final MultiMap<ContentEntry, VirtualFilePointer> myResourcesRoots = new MultiMap<>();
    private Disposable myFilePointersDisposable;
    /**
     * A listener with no overridden methods, passed wherever a pointer is created.
     */
    private final VirtualFilePointerListener DUMMY_LISTENER = new VirtualFilePointerListener() { };

    public MyCommonContentEntriesEditor(Module module,
                                        ModuleConfigurationState moduleConfigurationState,
                                        boolean withBorders,
                                        JpsModuleSourceRootType<?>... rootTypes) {
      super(module.getName(), moduleConfigurationState, withBorders, rootTypes);
      // Loads the stored resource roots as soon as the editor is built. The null check on
      // myRootTreeEditor in reset covers the case where the tree editor does not exist yet.
      reset();
    }

    @Override
    protected ContentEntryTreeEditor createContentEntryTreeEditor(Project project) {
      return new MyContentEntryTreeEditor(project, getEditHandlers());
    }

    @Override
    protected List<ContentEntry> addContentEntries(VirtualFile[] files) {
      // Entries the base adds get their panels created here as well, so they appear without a full
      // reset.
      List<ContentEntry> contentEntries = super.addContentEntries(files);
      addContentEntryPanels(contentEntries.toArray(new ContentEntry[0]));
      return contentEntries;
    }

    @Override
    public void reset() {
      // Old pointers are released before the map is cleared, and new pointers get a new parent
      // disposable. Reset can therefore run repeatedly without leaking pointers.
      if (myFilePointersDisposable != null) Disposer.dispose(myFilePointersDisposable);
      myResourcesRoots.clear();
      myFilePointersDisposable = Disposer.newDisposable();

      WebResourcesPathsConfiguration pathsConfiguration = WebResourcesPathsConfiguration.getInstance(myProject);
      if (pathsConfiguration != null) {
        final MultiMap<String, String> roots = pathsConfiguration.getResourceRoots();

        // Stored roots are keyed by content entry URL. Keys that match no entry in the current
        // model are skipped. For example, if roots are stored under entry A but the model now has
        // only entry B, nothing loads, and a later apply writes a map without A.
        for (String contentEntryUrl : roots.keySet()) {
          final ContentEntry contentEntry = findContentEntry(contentEntryUrl);
          if (contentEntry != null) {
            for (String resourceRootPath : roots.get(contentEntryUrl)) {
              myResourcesRoots.putValue(contentEntry, VirtualFilePointerManager.getInstance()
                      .create(resourceRootPath, myFilePointersDisposable, DUMMY_LISTENER));
            }
          }
        }
      }

      // Refreshes the current entry's panel and the tree so they show the reloaded roots.
      if (myRootTreeEditor != null) {
        ContentEntryEditor contentEntryEditor = myRootTreeEditor.getContentEntryEditor();
        if (contentEntryEditor != null) {
          contentEntryEditor.update();
        }
        myRootTreeEditor.update();
      }
    }

    @Nullable
    private ContentEntry findContentEntry(String contentEntryUrl) {
      for (ContentEntry contentEntry : getModel().getContentEntries()) {
        if (contentEntry.getUrl().equals(contentEntryUrl)) {
          return contentEntry;
        }
      }
      return null;
    }

    @Override
    public void disposeUIResources() {
      // Releases the pointers but leaves the map as it is. reset creates a new disposable before
      // loading again.
      super.disposeUIResources();
      if (myFilePointersDisposable != null) {
        Disposer.dispose(myFilePointersDisposable);
      }
    }

    @Override
    public void apply() throws ConfigurationException {
      // Content folder edits go to the model first. The resource roots are then written as a whole
      // map, replacing what was stored before, but only when the configuration instance exists.
      super.apply();
      final MultiMap<String, String> roots = collectResourceRoots();
      WebResourcesPathsConfiguration pathsConfiguration = WebResourcesPathsConfiguration.getInstance(myProject);
      if (pathsConfiguration != null) {
        pathsConfiguration.setResourceRoots(roots);
      }
    }

    /**
     * Turns each entry's pointers into their current URLs, keyed by the entry's URL. This is the
     * same shape that reset reads and apply stores.
     */
    private MultiMap<String, String> collectResourceRoots() {
      MultiMap<String, String> roots = new MultiMap<>();
      for (ContentEntry contentEntry : myResourcesRoots.keySet()) {
        final Collection<String> paths = new ArrayList<>();
        for (VirtualFilePointer pointer : myResourcesRoots.get(contentEntry)) {
          paths.add(pointer.getUrl());
        }
        roots.put(contentEntry.getUrl(), paths);
      }
      return roots;
    }

    @Override
    public boolean isModified() {
      // Any change to ordinary folders reports modified before resource roots are compared.
      if (super.isModified()) return true;

      WebResourcesPathsConfiguration pathsConfiguration = WebResourcesPathsConfiguration.getInstance(myProject);
      if (pathsConfiguration != null) {
        final MultiMap<String, String> moduleRoots = pathsConfiguration.getResourceRoots();
        final MultiMap<String, String> editingRoots = collectResourceRoots();

        // Both comparisons ignore order. Stored {E: [x, y]} against edited {E: [y, x]} is not a
        // modification, but a content entry URL present on only one side is.
        if (!Comparing.haveEqualElements(moduleRoots.keySet(), editingRoots.keySet())) {
          return true;
        }
        // It is enough to walk the stored keys, because the key sets were just shown to hold the
        // same elements.
        for (String contentEntryUrl : moduleRoots.keySet()) {
          if (!Comparing.haveEqualElements(moduleRoots.get(contentEntryUrl), editingRoots.get(contentEntryUrl))) {
            return true;
          }
        }
      }

      return false;
    }

    @Override
    protected MyContentEntryEditor createContentEntryEditor(final String contentEntryUrl) {
      return new MyContentEntryEditor(contentEntryUrl, getEditHandlers());
    }

    protected class MyContentEntryEditor extends ContentEntryEditor {
      /**
       * Tells MyContentEntryTreeEditor about resource root changes so it can refresh the tree.
       */
      private final EventDispatcher<ChangeListener> myEventDispatcher = EventDispatcher.create(ChangeListener.class);

      public MyContentEntryEditor(String contentEntryUrl, List<ModuleSourceRootEditHandler<?>> editHandlers) {
        super(contentEntryUrl, editHandlers);
      }

      @Override
      protected ModifiableRootModel getModel() {
        return MyCommonContentEntriesEditor.this.getModel();
      }

      public void addListener(ChangeListener listener) {
        myEventDispatcher.addListener(listener);
      }

      public void removeListener(ChangeListener listener) {
        myEventDispatcher.removeListener(listener);
      }

      @Override
      protected ContentRootPanel createContentRootPane() {
        return new MyContentRootPanel();
      }

      @Override
      public void deleteContentFolder(final ContentEntry contentEntry, final ContentFolderRef contentFolder) {
        // Resource roots appear in the panel as ExternalContentFolderRef. Deleting one removes it
        // from the resource root map rather than touching the module model.
        if (contentFolder instanceof ExternalContentFolderRef) {
          removeResourceRoot(contentFolder.getUrl());
        }
        else {
          super.deleteContentFolder(contentEntry, contentFolder);
        }
      }

      public void addResourceRoot(@NotNull VirtualFile file) {
        // The pointer is parented to the editor-wide disposable so reset and disposeUIResources
        // release it. This method does not check for an existing root; the toggle action calls
        // hasResourceRoot first.
        VirtualFilePointer resourceRoot =
                VirtualFilePointerManager.getInstance().create(file, myFilePointersDisposable, DUMMY_LISTENER);
        myResourcesRoots.putValue(getContentEntry(), resourceRoot);
        // Notifies listeners so the tree refreshes, then updates this editor's own panel.
        myEventDispatcher.getMulticaster().stateChanged(new ChangeEvent(this));
        update();
      }

      public void removeResourceRoot(@NotNull String url) {
        // Does nothing for a URL that is not a resource root of this entry. Only the first pointer
        // with that URL is removed.
        VirtualFilePointer fileOrDir = getResourceRoot(url);
        if (fileOrDir != null) {
          myResourcesRoots.remove(getContentEntry(), fileOrDir);
          myEventDispatcher.getMulticaster().stateChanged(new ChangeEvent(this));
          update();
        }
      }

      public boolean hasResourceRoot(@NotNull VirtualFile file) {
        // Matches by URL string against the pointers' current URLs.
        return getResourceRoot(file.getUrl()) != null;
      }

      @Nullable
      public VirtualFilePointer getResourceRoot(@NotNull String url) {
        // Searches only the content entry this editor shows. The same directory can be a resource
        // root under a different entry without being found here.
        for (VirtualFilePointer pointer : myResourcesRoots.get(getContentEntry())) {
          if (Objects.equals(pointer.getUrl(), url)) {
            return pointer;
          }
        }
        return null;
      }

      protected class MyContentRootPanel extends ContentRootPanel {
        public MyContentRootPanel() {
          super(MyContentEntryEditor.this, MyContentEntryEditor.this.getEditHandlers());
        }

        @Override
        @NotNull
        protected ContentEntry getContentEntry() {
          return MyContentEntryEditor.this.getContentEntry();
        }

        @Override
        protected void addFolderGroupComponents() {
          super.addFolderGroupComponents();

          final Collection<VirtualFilePointer> resourceRoots =
            myResourcesRoots.get(getContentEntry());
          if (!resourceRoots.isEmpty()) {
            final List<ContentFolderRef> refs = new ArrayList<>(myResourcesRoots.size());
            for (VirtualFilePointer pointer : resourceRoots) {
              // Each pointer is wrapped as an external folder ref, so the panel's delete button
              // goes through deleteContentFolder above.
              refs.add(new ExternalContentFolderRef(pointer));
            }
            final JComponent resourceRootComponent =
                    createFolderGroupComponent(WebCoreBundle.message("resource.root.path.component.title"),
                                               refs, RESOURCES_COLOR, null);
            // RELATIVE as the row puts the group below the previous one. It fills the width and
            // leaves a 10-pixel gap at the bottom.
            add(resourceRootComponent,
                new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 0, 10, 0), 0, 0));
          }
        }
      }
    }
  }
}
