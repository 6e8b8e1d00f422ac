// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A module's content roots with their folders: an editor for each root and the tree of the selected one. */
public class CommonContentEntriesEditor {
  protected final Project myProject;
  protected ContentEntryTreeEditor myRootTreeEditor;
  private final ModuleConfigurationState myState;
  private final Map<String, ContentEntryEditor> myEntryEditors = new LinkedHashMap<>();
  private JPanel myComponent;

  public CommonContentEntriesEditor(String moduleName, ModuleConfigurationState state, boolean withBorders,
                                    JpsModuleSourceRootType<?>... rootTypes) {
    myState = state;
    myProject = state.getProject();
  }

  protected ModifiableRootModel getModel() {
    return myState.getModifiableRootModel();
  }

  protected List<ModuleSourceRootEditHandler<?>> getEditHandlers() {
    return new ArrayList<>();
  }

  protected ContentEntryTreeEditor createContentEntryTreeEditor(Project project) {
    return new ContentEntryTreeEditor(project, getEditHandlers());
  }

  protected ContentEntryEditor createContentEntryEditor(String contentEntryUrl) {
    return new ContentEntryEditor(contentEntryUrl, getEditHandlers());
  }

  /** The roots' editors, the first root's shown in the tree. */
  public JComponent createComponent() {
    myComponent = new JPanel();
    myComponent.setLayout(new BoxLayout(myComponent, BoxLayout.Y_AXIS));
    myRootTreeEditor = createContentEntryTreeEditor(myProject);
    addContentEntryPanels(getModel().getContentEntries());
    return myComponent;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  /** Adds the files as content roots of the model. */
  protected List<ContentEntry> addContentEntries(VirtualFile[] files) {
    List<ContentEntry> entries = new ArrayList<>();
    for (VirtualFile file : files) entries.add(getModel().addContentEntry(file));
    return entries;
  }

  /** An editor for each root; the tree shows the first when it shows none. */
  protected void addContentEntryPanels(ContentEntry[] entries) {
    for (ContentEntry entry : entries) {
      ContentEntryEditor editor = createContentEntryEditor(entry.getUrl());
      myEntryEditors.put(entry.getUrl(), editor);
      JComponent component = editor.getComponent();
      if (myComponent != null && component != null) myComponent.add(component);
      if (myRootTreeEditor != null && myRootTreeEditor.getContentEntryEditor() == null) myRootTreeEditor.setContentEntryEditor(editor);
    }
  }

  public void reset() {
  }

  public boolean isModified() {
    ModifiableRootModel model = getModel();
    return model != null && model.isChanged();
  }

  public void apply() {
  }

  public void disposeUIResources() {
    myEntryEditors.clear();
    if (myRootTreeEditor != null) myRootTreeEditor.setContentEntryEditor(null);
  }
}
