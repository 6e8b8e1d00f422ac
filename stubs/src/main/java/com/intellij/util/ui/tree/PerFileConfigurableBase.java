// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.tree;

import com.intellij.lang.PerFileMappings;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.ui.ColoredTextContainer;

import java.util.Collection;
import java.util.List;

/** A settings page of a table of files and folders and their values, kept in the mappings. */
public abstract class PerFileConfigurableBase<T> implements Configurable {
  protected static final Key<String> DESCRIPTION = Key.create("DESCRIPTION");
  protected static final Key<String> MAPPING_TITLE = Key.create("MAPPING_TITLE");
  protected static final Key<String> OVERRIDE_QUESTION = Key.create("OVERRIDE_QUESTION");
  protected static final Key<String> OVERRIDE_TITLE = Key.create("OVERRIDE_TITLE");
  protected static final Key<String> EMPTY_TEXT = Key.create("EMPTY_TEXT");
  protected static final Key<Boolean> ADD_PROJECT_MAPPING = Key.create("ADD_PROJECT_MAPPING");
  protected static final Key<Boolean> ONLY_DIRECTORIES = Key.create("ONLY_DIRECTORIES");
  protected static final Key<Boolean> SORT_VALUES = Key.create("SORT_VALUES");

  protected final Project myProject;
  protected final PerFileMappings<T> myMappings;
  /** The values chosen on the page and not yet applied, by file (null: the project). */
  private final java.util.Map<com.intellij.openapi.vfs.VirtualFile, T> myNewMappings = new java.util.HashMap<>();

  protected PerFileConfigurableBase(Project project, PerFileMappings<T> mappings) {
    myProject = project;
    myMappings = mappings;
  }

  protected abstract <S> Object getParameter(Key<S> key);

  protected boolean canRemoveTarget(Object target) {
    return true;
  }

  protected void renderValue(Object target, T value, ColoredTextContainer renderer) {
  }

  protected void renderTarget(Object target, ColoredTextContainer renderer) {
  }

  /** Whether the row of the default mappings is the global (application-wide) one. */
  protected boolean isGlobalMapping(com.intellij.openapi.util.Trinity<String, java.util.function.Supplier<T>, com.intellij.util.Consumer<T>> prop) {
    return false;
  }

  /** The rows of the default mappings shown above the files: label, getter, setter. */
  protected List<com.intellij.openapi.util.Trinity<String, java.util.function.Supplier<T>, com.intellij.util.Consumer<T>>> getDefaultMappings() {
    return List.of();
  }

  protected void renderDefaultValue(Object target, ColoredTextContainer renderer) {
  }

  /** The value the page holds for the file: the one chosen on it, else the mappings' value. */
  public T getNewMapping(com.intellij.openapi.vfs.VirtualFile file) {
    return myNewMappings.containsKey(file) ? myNewMappings.get(file) : myMappings.getMapping(file);
  }

  /** Whether the project's row (of the default mappings) is the project's mapping. */
  protected boolean isProjectMapping(com.intellij.openapi.util.Trinity<String, java.util.function.Supplier<T>, com.intellij.util.Consumer<T>> prop) {
    return false;
  }

  protected String getNullValueText(Object target) {
    return null;
  }

  protected String getToolTipFor(T value) {
    return null;
  }

  /** The editor of the target's value; none here. */
  protected com.intellij.openapi.ui.popup.JBPopup createValueEditorPopup(Object target, T value, Runnable onDispose,
                                                                       com.intellij.openapi.actionSystem.DataContext dataContext,
                                                                       com.intellij.util.Consumer<? super T> onChosen, Runnable onCommit) {
    return null;
  }

  /** As a click on the target's value cell (target a file, or null for the project): its editor, whose choice the page keeps. */
  public com.intellij.openapi.ui.popup.JBPopup editValue(Object target, com.intellij.openapi.actionSystem.DataContext dataContext) {
    com.intellij.openapi.vfs.VirtualFile file = (com.intellij.openapi.vfs.VirtualFile)target;
    return createValueEditorPopup(target, getNewMapping(file), null, dataContext, value -> myNewMappings.put(file, value), () -> { });
  }

  @Override
  public boolean isModified() {
    return myNewMappings.entrySet().stream().anyMatch(e -> !java.util.Objects.equals(e.getValue(), myMappings.getMapping(e.getKey())));
  }

  /** The chosen values go to the mappings. */
  @Override
  public void apply() {
    myNewMappings.forEach(myMappings::setMapping);
    myNewMappings.clear();
  }

  @Override
  public void reset() {
    myNewMappings.clear();
  }

  /** Selects the file's row in the table; there is no table here. */
  public void selectFile(com.intellij.openapi.vfs.VirtualFile file) {
  }

  /** The values offered for the target. */
  protected Collection<T> getValueVariants(Object target) {
    return List.of();
  }
}
