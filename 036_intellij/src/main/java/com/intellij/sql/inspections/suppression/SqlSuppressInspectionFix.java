/*
 * Offers a suppress quick fix wherever the context element, or one of its ancestors, is of the
 * configured container class. Applying it looks up that container again from the problem's element
 * and passes both to the subclass's createSuppression, which writes the comment.
 * getSuppressionText gives subclasses the comment body, narrowed to one object when an object path
 * was supplied.
 */
package com.intellij.sql.inspections.suppression;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suppresses an inspection with a "noinspection" comment put at the element's container (its statement or its
 * file), as {@link SqlInspectionSuppressor} reads it; with an object path, only for references to that object.
 */
public abstract class SqlSuppressInspectionFix implements SuppressQuickFix {
  protected final @NotNull String myID;
  private final @NotNull Class<? extends PsiElement> myContainerClass;
  /**
   * Null suppresses the inspection for everything in the container; otherwise it also changes the
   * fix's displayed name.
   */
  private final @Nullable ObjectPath myObjectPath;

  protected SqlSuppressInspectionFix(@NotNull String ID, @NotNull Class<? extends PsiElement> containerClass, @Nullable ObjectPath objectPath) {
    myID = ID;
    myContainerClass = containerClass;
    myObjectPath = objectPath;
  }

  public @NotNull String getText() {
    return myObjectPath == null ? SqlBundle.message("intention.name.suppress")
                                : SqlBundle.message("intention.name.suppress.for.object", myObjectPath.name);
  }

  @Override
  public @NotNull String getName() {
    return getText();
  }

  @Override
  public @NotNull String getFamilyName() {
    return SqlBundle.message("intention.family.name.suppress");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull PsiElement context) {
    // Both availability and applyFix use the same container lookup, so the fix is never offered
    // where it would do nothing.
    return getContainer(context) != null;
  }

  /**
   * The whole file is returned, not just the container.
   */
  public @Nullable PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    return currentFile;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // A descriptor with no element, or an element outside any container, leaves the file
    // unchanged.
    PsiElement container = element == null ? null : getContainer(element);
    if (container != null) createSuppression(project, element, container);
  }

  private @Nullable PsiElement getContainer(@NotNull PsiElement context) {
    // Non-strict lookup, so a context that is itself of the container class is its own container.
    return PsiTreeUtil.getParentOfType(context, myContainerClass, false);
  }

  protected abstract void createSuppression(@NotNull Project project, @NotNull PsiElement element, @NotNull PsiElement container)
    throws IncorrectOperationException;

  /** The comment's text for the tool id: "noinspection ID", and " @ path" where it is for one object. */
  protected @NotNull String getSuppressionText(@NotNull String id) {
    return "noinspection " + id + (myObjectPath == null ? "" : " @ " + myObjectPath.serialize());
  }
}
