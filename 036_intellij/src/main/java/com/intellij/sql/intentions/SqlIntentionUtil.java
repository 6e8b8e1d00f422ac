/*
 * Helpers for SQL intentions that put a dot-joined qualifier in front of an identifier, built from
 * a list of ObjectName parts. Each part is rendered through a NamingService with the quote
 * priority from code style settings, and the parts are joined with dots. The result is inserted at
 * the identifier's start followed by one more dot. When there are several candidates, duplicates
 * are removed and a list popup lets the user pick one; a single candidate is applied at once with
 * no popup.
 */
package com.intellij.sql.intentions;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.script.generator.NamingService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlIntentionUtil {
  /**
   * Takes the parent of the given leaf and, if that parent is an identifier, steps up one more
   * level. A leaf inside an identifier and a leaf directly under a reference both yield the
   * reference; a null leaf or any other parent yields null.
   */
  static @Nullable SqlReferenceExpression getReferenceExpression(PsiElement at) {
    PsiElement element = at == null ? null : at.getParent();
    return ObjectUtils.tryCast(element instanceof SqlIdentifier ? element.getParent() : element, SqlReferenceExpression.class);
  }

  /**
   * Returns the leaf's parent only when it is an SqlIdentifier, otherwise null.
   */
  static @Nullable SqlIdentifier getIdentifier(PsiElement at) {
    PsiElement element = at == null ? null : at.getParent();
    return element instanceof SqlIdentifier ? (SqlIdentifier)element : null;
  }

  public static void qualifyReference(@NotNull Iterable<ObjectName> names, @NotNull NamingService namingService, @NotNull PsiElement identifier) {
    String quoted = joinNames(names, namingService, SqlPsiMiscUtil.settings(identifier));

    PsiFile file = identifier.getContainingFile();
    // With no file or no document the method returns without editing anything.
    if (file == null) return;

    Document document = PsiDocumentManager.getInstance(identifier.getProject()).getDocument(file);
    if (document == null) return;

    // The insert runs inside a command, so it is one undoable step named by the bundle message,
    // and inside a write action, which document changes require. With parts rendered as public and
    // users in front of id, the text becomes public.users.id.
    CommandProcessor.getInstance().executeCommand(identifier.getProject(), () -> ApplicationManager.getApplication().runWriteAction(
        (Runnable)() -> document.insertString(identifier.getTextRange().getStartOffset(), quoted + ".")
    ), SqlBundle.message("command.name.qualify.identifier"), null, document);
  }

  /**
   * This variant starts no command or write action of its own, so the caller must already hold
   * write access. It inserts at the marker's current start, which follows any earlier edits to the
   * document.
   */
  public static void qualifyReference(@NotNull RangeMarker identifier, @NotNull Iterable<ObjectName> names, @NotNull NamingService namingService,
                                      @Nullable SqlCodeStyleSettings settings) {
    String quoted = joinNames(names, namingService, settings);

    identifier.getDocument().insertString(identifier.getStartOffset(), quoted + ".");
  }

  private static @NotNull String joinNames(@NotNull Iterable<ObjectName> names,
                                           @NotNull NamingService namingService,
                                           @Nullable SqlCodeStyleSettings settings) {
    // For each part it passes the negation of its quoted flag and the settings' quotes priority,
    // or null when no settings are given. The rendered parts are then joined with dots.
    return StringUtil.join(JBIterable.from(names).transform(name -> {
      return namingService.nameToScript(name.name, !name.quoted, settings == null ? null : settings.getQuotesPriority());
    }), ".");
  }

  public static void chooseQualifier(@NotNull Editor editor,
                                     @NotNull Segment identifier,
                                     @NotNull List<? extends List<ObjectName>> variants,
                                     @NotNull NamingService namingService,
                                     @Nullable SqlCodeStyleSettings settings,
                                     @NotNull CasingProvider casingProvider,
                                     @NotNull Consumer<? super Iterable<ObjectName>> qualifier) {
    // With no variants, the consumer is never called and no popup appears.
    if (variants.isEmpty()) return;

    // Lists are compared part by part using the casing that the provider gives for tables, so
    // lists that differ only in letter case under that casing collapse into one. The order of the
    // hash set, not the input order, decides the popup order.
    Set<List<ObjectName>> namesSet = new THashSet<>(variants, new ListHashingStrategy<>(new ObjectName.HashingStrategy(casingProvider.getCasing(ObjectKind.TABLE, null))));
    List<List<ObjectName>> uniqueNames = new ArrayList<>(namesSet);

    // A single distinct qualifier goes straight to the consumer.
    if (uniqueNames.size() == 1) {
      qualifier.consume(uniqueNames.get(0));
      return;
    }

    List<String> qualified = new ArrayList<>();
    for (Iterable<ObjectName> name : uniqueNames) {
      qualified.add(joinNames(name, namingService, settings));
    }

    // The caret is moved to the identifier before the popup is shown relative to the editor.
    editor.getCaretModel().moveToOffset(identifier.getStartOffset());
    // The popup items are indices 0 to n-1, shared by qualified and uniqueNames, so the text shown
    // and the list passed on always match.
    JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<Integer>(
        SqlBundle.message("popup.title.qualify.with"),
        JBIterable.generate(0, value -> value + 1).take(qualified.size()).toList()) {
      @Override
      public @NotNull String getTextFor(Integer value) {
        return qualified.get(value);
      }

      @Override
      public PopupStep onChosen(Integer selectedValue, boolean finalChoice) {
        qualifier.consume(uniqueNames.get(selectedValue));
        return FINAL_CHOICE;
      }
    }).showInBestPositionFor(editor);
  }

  /**
   * Unlike chooseQualifier, duplicates are found with the lists' own equals, and LinkedHashSet
   * keeps first-seen order. The popup text includes the identifier, and the choice is applied at
   * once through the PSI-based qualifyReference.
   */
  public static void qualifyReference(@NotNull List<? extends Iterable<ObjectName>> names,
                                      @NotNull NamingService namingService,
                                      @NotNull SqlIdentifier identifier, @NotNull Editor editor) {

    if (names.isEmpty()) return;

    Set<? extends Iterable<ObjectName>> namesSet = new LinkedHashSet<>(names);
    List<? extends Iterable<ObjectName>> uniqueNames = new ArrayList<>(namesSet);

    if (uniqueNames.size() == 1) {
      qualifyReference(uniqueNames.get(0), namingService, identifier);
      return;
    }

    SqlCodeStyleSettings settings = SqlPsiMiscUtil.settings(identifier.getContainingFile());

    List<String> qualified = new ArrayList<>();
    for (Iterable<ObjectName> name : uniqueNames) {
      // With a qualifier rendered as public and identifier id, the item reads public.id.
      qualified.add(joinNames(name, namingService, settings) + "." + identifier.getName());
    }

    JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<Integer>(
        SqlBundle.message("popup.title.qualify.with"),
        JBIterable.generate(0, value -> value + 1).take(qualified.size()).toList()
    ) {
      @Override
      public @NotNull String getTextFor(Integer value) {
        return qualified.get(value);
      }

      @Override
      public PopupStep onChosen(Integer selectedValue, boolean finalChoice) {
        qualifyReference(uniqueNames.get(selectedValue), namingService, identifier);
        return FINAL_CHOICE;
      }
    }).showInBestPositionFor(editor);
  }

  /**
   * Compares lists element by element using the given element strategy.
   */
  private static class ListHashingStrategy<T> implements TObjectHashingStrategy<List<T>> {
    private final @NotNull TObjectHashingStrategy<? super T> myStrategy;

    ListHashingStrategy(@NotNull TObjectHashingStrategy<? super T> strategy) {
      myStrategy = strategy;
    }

    @Override
    public int computeHashCode(List<T> object) {
      // Order-sensitive polynomial hash: element hashes 2 then 5 give (0*31+2)*31+5 = 67, and
      // [a,b] and [b,a] usually differ. An empty list hashes to 0.
      int hc = 0;
      for (T t : object) {
        hc = hc * 31 + myStrategy.computeHashCode(t);
      }
      return hc;
    }

    @Override
    public boolean equals(List<T> o1, List<T> o2) {
      // The size check comes first so the index loop cannot run past the shorter list.
      if (o1.size() != o2.size()) return false;
      for (int i = 0; i < o1.size(); i++) {
        if (!myStrategy.equals(o1.get(i), o2.get(i))) return false;
      }
      return true;
    }
  }
}
