/*
 * Extensions registered under the console-provider point decide whether a code element can be run
 * and list the consoles (runners) for it. The DataContext overloads find the element from the
 * context and hand it, with the context's editor, to the abstract overloads that each extension
 * implements. Runners are Runnable, and their icon, color, running state and sub-runners default
 * to none, false or empty until a subclass overrides them.
 */
package com.intellij.database.script;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.awt.Color;
import java.util.Collections;
import java.util.List;

/** Gives the consoles (runners) that a query at a place of the code can be run in. */
public abstract class PersistenceConsoleProvider {
  public static final ExtensionPointName<PersistenceConsoleProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.database.consoleProvider");

  /**
   * The editor may be null, for example when the element comes from a tree view rather than an
   * open editor.
   */
  public abstract boolean hasRunners(@NotNull PsiElement element, @Nullable Editor editor);

  public abstract List<Runner> getRunners(@NotNull PsiElement element, @Nullable Editor editor);

  /** Whether the context's element (at the caret of its editor, else the selected one or the file) has runners. */
  public boolean hasRunners(@NotNull DataContext context) {
    PsiElement element = getElement(context);
    // With no element the answer is false without calling the subclass. The editor is read from
    // the context again, so it may be null even when an element was found.
    return element != null && hasRunners(element, CommonDataKeys.EDITOR.getData(context));
  }

  public @NotNull List<Runner> getRunners(@NotNull DataContext context) {
    PsiElement element = getElement(context);
    // No element means an empty list, so callers never need a null check.
    return element == null ? Collections.emptyList() : getRunners(element, CommonDataKeys.EDITOR.getData(context));
  }

  private static @Nullable PsiElement getElement(@NotNull DataContext context) {
    Editor editor = CommonDataKeys.EDITOR.getData(context);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(context);
    CaretModel caret = editor == null ? null : editor.getCaretModel();
    // A leaf element at the caret needs both an editor and a file. findElementAt returns null
    // where no leaf covers the offset, and then the lookup falls through to the context's element.
    PsiElement atCaret = caret == null || file == null ? null : file.findElementAt(caret.getOffset());
    if (atCaret != null) return atCaret;
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(context);
    // The order of preference is the element at the caret, then the context's selected element,
    // then the whole file. All three can be missing, and then the result is null.
    return element != null ? element : file;
  }

  /** A console to run in; one with sub-runners opens a list of them. */
  public abstract static class Runner implements Runnable {
    public abstract @Nls String getDisplayName();

    public @Nullable Icon getIcon() {
      return null;
    }

    public @Nullable Color getColor() {
      return null;
    }

    public boolean isAlreadyRunning() {
      return false;
    }

    public boolean isDefaultSubRunner() {
      return false;
    }

    public @NotNull List<Runner> getSubRunners() {
      return Collections.emptyList();
    }

    public @Nullable @Nls String getSubRunnersTitle() {
      return null;
    }
  }
}
