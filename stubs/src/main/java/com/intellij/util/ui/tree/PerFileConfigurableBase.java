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

  protected final Project myProject;
  protected final PerFileMappings<T> myMappings;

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

  /** The value the page holds for the file: no edits are kept apart here, so the mappings' value. */
  public T getNewMapping(com.intellij.openapi.vfs.VirtualFile file) {
    return myMappings.getMapping(file);
  }

  /** Selects the file's row in the table; there is no table here. */
  public void selectFile(com.intellij.openapi.vfs.VirtualFile file) {
  }

  /** The values offered for the target. */
  protected Collection<T> getValueVariants(Object target) {
    return List.of();
  }
}
