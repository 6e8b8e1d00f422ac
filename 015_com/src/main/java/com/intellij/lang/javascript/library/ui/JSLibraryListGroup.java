/*
 * Builds a menu group with one toggle action per JavaScript library of the current project. User
 * libraries come first, then the predefined ones after a single titled separator, each part
 * ordered by name ignoring case. Each action marks its library as checked when that library is in
 * scope for the selected file. Invoking it adds or removes the association for that file inside a
 * write action and then commits the manager's changes. With no project the group is empty, and
 * with no selected file every item is hidden.
 */
package com.intellij.lang.javascript.library.ui;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.JSLibraryMappings;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcore.libraries.ScriptingLibraryMappings;
import com.intellij.webcore.libraries.ScriptingLibraryModel;
import com.intellij.webcore.libraries.ui.ScriptingLibraryIcons;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLibraryListGroup extends ActionGroup {

  @Override
  public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
    final Project project = e != null ? e.getProject() : null;
    // A null event or an event without a project gives an empty group.
    return project != null ? getLibraryActions(project) : AnAction.EMPTY_ARRAY;
  }

  private static AnAction @NotNull [] getLibraryActions(@NotNull Project project) {
    final List<AnAction> actions = new ArrayList<>();
    final JSLibraryManager libraryManager = JSLibraryManager.getInstance(project);
    final JSLibraryMappings mappings = JSLibraryMappings.getInstance(project);
    final List<ScriptingLibraryModel> libraries = sort(libraryManager.getAllLibraries());
    // Set at the first predefined library so the separator is added once; this relies on sort
    // placing every predefined library after the user ones.
    boolean predefinedSeparator = false;
    for (ScriptingLibraryModel library : libraries) {
      if (library.isPredefined() && !predefinedSeparator) {
        actions.add(new Separator(JavaScriptBundle.message("titled.separator.predefined")));
        predefinedSeparator = true;
      }
      actions.add(new MySetJsLibraryAction(library, mappings));
    }
    return actions.toArray(AnAction.EMPTY_ARRAY);
  }

  @NotNull
  private static List<ScriptingLibraryModel> sort(ScriptingLibraryModel @NotNull [] libraries) {
    final List<ScriptingLibraryModel> result = ContainerUtil.newArrayList(libraries);
    result.sort((lib1, lib2) -> {
      if (lib1.isPredefined() != lib2.isPredefined()) {
        // A predefined library sorts after a user one. Example: predefined "b" with user libraries
        // "c" and "A" gives A, c, b.
        return lib1.isPredefined() ? 1 : -1;
      }
      // Within the same kind, names compare case-insensitively, so "a" and "B" keep that order.
      return lib1.getName().compareToIgnoreCase(lib2.getName());
    });
    return result;
  }

  private static final class MySetJsLibraryAction extends AnAction {

    private final ScriptingLibraryModel myLibrary;
    private final JSLibraryMappings myMappings;

    private MySetJsLibraryAction(@NotNull ScriptingLibraryModel library, @NotNull JSLibraryMappings mappings) {
      // Mnemonic characters in the library name are escaped so they show literally instead of
      // becoming shortcut markers.
      super(StringUtil.escapeMnemonics(library.getName()), null, null);
      myLibrary = library;
      myMappings = mappings;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      final VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
      final Presentation presentation = e.getPresentation();
      // Without a selected file there is nothing to associate with, so the item is hidden.
      if (file == null) {
        presentation.setEnabledAndVisible(false);
        return;
      }
      presentation.setEnabledAndVisible(true);
      if (myMappings.isLibraryInScopeFor(file, myLibrary.getName())) {
        presentation.setIcon(ScriptingLibraryIcons.CHECKED_ICON);
        // Checked items stay enabled only when the library is associated with this file itself, so
        // it can be removed here.
        if (myMappings.isAssociatedWith(file, myLibrary.getName())) {
          presentation.setDescription(JavaScriptBundle.messagePointer("action.don.t.use.library.description"));
        }
        else {
          // In scope but not tied to this file directly: shown checked yet disabled, since
          // removing it here would change nothing.
          presentation.setEnabled(false);
          presentation.setDescription(JavaScriptBundle.messagePointer("action.already.set.for.containing.folder.or.project.description"));
        }
      }
      else {
        // Not in scope: clicking associates it with the file.
        presentation.setIcon(ScriptingLibraryIcons.UNCHECKED_ICON);
        presentation.setDescription(JavaScriptBundle.messagePointer("action.use.library.description"));
      }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      final Project project = e != null ? e.getProject() : null;
      final VirtualFile file = e != null ? e.getData(CommonDataKeys.VIRTUAL_FILE) : null;
      if (project != null && file != null) {
        // Mapping changes run inside a write action.
        WriteAction.run(() -> {
          JSLibraryManager manager = JSLibraryManager.getInstance(project);
          // State is checked through the mappings captured when the group was built, but changes
          // go through the manager's current mappings.
          ScriptingLibraryMappings mappings = manager.getLibraryMappings();
          // An in-scope library that is not directly associated is left as is, matching the
          // disabled state set in update.
          if (myMappings.isLibraryInScopeFor(file, myLibrary.getName())) {
            if (myMappings.isAssociatedWith(file, myLibrary.getName())) {
              mappings.disassociate(file, myLibrary.getName());
            }
          }
          else {
            // The predefined flag is passed along with the name when the association is created.
            mappings.associate(file, myLibrary.getName(), myLibrary.isPredefined());
          }
          // Changes are committed even when the branch above changed nothing.
          manager.commitChanges();
        });
      }
    }
  }
}
