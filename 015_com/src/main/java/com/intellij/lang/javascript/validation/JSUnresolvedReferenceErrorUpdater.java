/*
 * Lets extensions rewrite the message and add quick fixes for an unresolved-reference error. Each
 * updater registered under EP_NAME gets an ErrorInfo along with the reference (and its resolve
 * results, for the non-JSX form), then sets a message and appends fixes. ErrorInfoImpl keeps only
 * the first non-null message and writes fixes directly into a list owned by the caller, so several
 * updaters can run in turn on the same ErrorInfo.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.ResolveResult;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Updates messages and quick fixes of unresolved reference errors.
 */
@ApiStatus.Experimental
public interface JSUnresolvedReferenceErrorUpdater {
  /**
   * Extension point key under which implementations are looked up.
   */
  ExtensionPointName<JSUnresolvedReferenceErrorUpdater> EP_NAME =
    ExtensionPointName.create("JavaScript.unresolvedReferenceErrorUpdater");

  /**
   * Updates unresolved reference error, according to {@code resolved}'s contents.
   */
  void updateError(@NotNull ErrorInfo errorInfo, @NotNull JSReferenceExpression reference, ResolveResult @NotNull [] resolved,
                   boolean isConstructorCall);

  /**
   * Updates unresolved JSX reference error.
   */
  default void updateError(@NotNull ErrorInfo errorInfo, @NotNull JSXmlLiteralExpression reference) {
  }

  interface ErrorInfo {
    /**
     * Sets {@code newErrorMessage} as the error message unless a message is already set.
     */
    void updateMessage(@Nullable @InspectionMessage String newErrorMessage);

    /**
     * appends new quickfix
     */
    void add(@NotNull LocalQuickFix fix);

    /**
     * appends new quickfixes
     */
    void addAll(@NotNull Collection<LocalQuickFix> fixes);

    /**
     * Current error message.
     */
    @Nullable String getMessage();
  }

  /**
   * Holds no copy of the fixes; every add goes straight into the caller's list, which the caller
   * reads after the updaters run.
   */
  class ErrorInfoImpl implements ErrorInfo {

    private final @NotNull List<LocalQuickFix> myOutFixes;
    private @InspectionMessage String myMessage;

    @Override
    public @Nullable @InspectionMessage String getMessage() {
      return myMessage;
    }

    public ErrorInfoImpl(@NotNull List<LocalQuickFix> outFixes) {
      myMessage = null;
      myOutFixes = outFixes;
    }

    @Override
    public void updateMessage(@Nullable String newErrorMessage) {
      // First write wins: if one updater sets "A" and a later one sets "B", the message stays "A";
      // a null argument never sets or clears it.
      if (myMessage != null || newErrorMessage == null) return;
      myMessage = newErrorMessage;
    }

    @Override
    public void add(@NotNull LocalQuickFix fix) {
      myOutFixes.add(fix);
    }

    @Override
    public void addAll(@NotNull Collection<LocalQuickFix> fixes) {
      myOutFixes.addAll(fixes);
    }
  }
}
