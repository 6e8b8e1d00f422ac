package com.intellij.lang.javascript.linter;

import com.intellij.lang.annotation.ExternalAnnotator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs a linter on the files it accepts while the linter is on, with the settings of its configuration. */
public abstract class JSLinterWithInspectionExternalAnnotator<S, R> extends ExternalAnnotator<JSLinterInput<S>, R> {
  /** How much of the file a problem covers: the element at its position (else the character there). */
  public enum HighlightingGranularity { element }

  private final boolean myOnTheFly;

  protected JSLinterWithInspectionExternalAnnotator(boolean onTheFly) {
    myOnTheFly = onTheFly;
  }

  /** In the editor (else a batch inspection run). */
  public boolean isOnTheFly() {
    return myOnTheFly;
  }

  protected abstract @NotNull JSLinterConfigurable<S> createSettingsConfigurable(@NotNull Project project);

  protected abstract Class<? extends JSLinterConfiguration<S>> getConfigurationClass();

  protected abstract Class<? extends JSLinterInspection> getInspectionClass();

  protected boolean acceptPsiFile(@NotNull PsiFile file) {
    return true;
  }

  /** None where the file is not on disk, not accepted, or the linter is off. */
  @Override
  public @Nullable JSLinterInput<S> collectInformation(@NotNull PsiFile file) {
    VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile == null || !virtualFile.isInLocalFileSystem() || !acceptPsiFile(file)) return null;
    JSLinterConfiguration.ExtendedState<S> state = JSLinterConfiguration.getInstance(file.getProject(), getConfigurationClass()).getExtendedState();
    return state.isEnabled() ? JSLinterInput.create(file, virtualFile, state.getState()) : null;
  }

  @Override
  public @Nullable R doAnnotate(@NotNull JSLinterInput<S> input) {
    return annotate(input);
  }

  public abstract @Nullable R annotate(@NotNull JSLinterInput<S> input);
}
