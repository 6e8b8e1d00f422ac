/*
 * Provides the common base for find-usages entries pointing at database elements, with one object
 * serving as the usage, its presentation and its data provider. It holds the element, the plain
 * text and the prebuilt text chunks. Every usage reports itself as a read-only non-code usage, and
 * editor selection and highlighting do nothing. navigate sends data sources to the database view,
 * navigates other elements through doNavigate, and uses getNavigateElement for kinds hidden in the
 * view. getData wraps the element's resolved target or file as a single UsageInfo.
 */
package com.intellij.database.psi;

import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasObject;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.view.DatabaseTargetElementEvaluator;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.DatabaseViewOptions;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorLocation;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.TextEditorLocation;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.usageView.UsageInfo;
import com.intellij.usages.TextChunk;
import com.intellij.usages.UsagePresentation;
import com.intellij.usages.UsageView;
import com.intellij.usages.rules.PsiElementUsage;

import java.util.Collections;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbElementUsageBase<T extends DbElement> implements PsiElementUsage, UsagePresentation, DataProvider {
  protected final TextChunk[] myChunks;
  protected final String myText;
  protected final T myElement;

  public DbElementUsageBase(@NotNull String text, @NotNull T element) {
    // The whole text becomes one chunk with regular attributes.
    this(text, element, new TextChunk[]{new TextChunk(SimpleTextAttributes.REGULAR_ATTRIBUTES.toTextAttributes(), text)});
  }

  protected DbElementUsageBase(@NotNull String text, @NotNull T element, TextChunk @NotNull [] chunks) {
    myText = text;
    myElement = element;
    myChunks = chunks;
  }

  @Override
  public @NotNull UsagePresentation getPresentation() {
    return this;
  }

  @Override
  public boolean isValid() {
    return myElement.isValid();
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }

  @Override
  public FileEditorLocation getLocation() {
    VirtualFile file = DatabaseTargetElementEvaluator.getContainingFile(myElement, true);
    FileEditor editor = file == null ? null : FileEditorManager.getInstance(myElement.getProject()).getSelectedEditor(file);
    // Null when there is no containing file, no selected editor for it, or that editor is not a
    // text editor; otherwise the location is offset 0.
    return !(editor instanceof TextEditor) ? null : new TextEditorLocation(0, (TextEditor)editor);
  }

  @Override
  public void selectInEditor() {
  }

  @Override
  public void highlightInEditor() {
  }

  /**
   * Subclasses override this to send navigation elsewhere when the element's kind is hidden in the
   * database view.
   */
  protected T getNavigateElement() {
    return myElement;
  }

  @Override
  public void navigate(boolean requestFocus) {
    DatabaseViewOptions viewOptions = DatabaseViewOptions.getInstance(myElement.getProject());
    // Data sources are checked first, so they always go to the database view whatever the hidden
    // kinds hold.
    if (myElement instanceof DbDataSource) {
      DatabaseView.select(myElement, requestFocus);
    }
    else if (!viewOptions.HIDDEN_KINDS.contains(myElement.getKind().code())) {
      doNavigate(requestFocus);
    }
    else {
      getNavigateElement().navigate(requestFocus);
    }
  }

  /**
   * A hook for subclasses when the kind is visible; by default it navigates the element directly.
   */
  protected void doNavigate(boolean requestFocus) {
    myElement.navigate(requestFocus);
  }

  @Override
  public boolean canNavigate() {
    return true;
  }

  @Override
  public boolean canNavigateToSource() {
    // The entry can be navigated, but not to source.
    return false;
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public boolean isNonCodeUsage() {
    return true;
  }

  @Override
  public TextChunk @NotNull [] getText() {
    return myChunks;
  }

  @Override
  public @NotNull String getPlainText() {
    return myText;
  }

  @Override
  public Icon getIcon() {
    return myElement.getIcon();
  }

  @Override
  public @NlsSafe String getTooltipText() {
    return myText;
  }

  @Override
  public @Nullable Object getData(@NotNull String dataId) {
    // Only USAGE_INFO_LIST_KEY is answered; every other key returns null.
    if (UsageView.USAGE_INFO_LIST_KEY.is(dataId)) {
      VirtualFile file = DatabaseTargetElementEvaluator.getContainingFile(myElement, true);
      if (file == null) return null;
      if (file instanceof DatabaseElementVirtualFileImpl) {
        // Runs before calcTarget, so the target is computed after any needed reload of the file.
        DatabaseEditorHelper.reloadIfNeeded(myElement.getProject(), (DatabaseElementVirtualFileImpl)file);
      }
      DasObject target = DatabaseTargetElementEvaluator.calcTarget(myElement.getProject(), file, myElement);
      // A target that is a PsiElement is used directly; otherwise the usage falls back to the
      // PsiFile for the file, or null if there is none.
      if (target instanceof PsiElement) {
        return Collections.singletonList(new UsageInfo((PsiElement)target));
      }
      PsiFile psiFile = myElement.getManager().findFile(file);
      return psiFile == null ? null : Collections.singletonList(new UsageInfo(psiFile));
    }
    return null;
  }
}
