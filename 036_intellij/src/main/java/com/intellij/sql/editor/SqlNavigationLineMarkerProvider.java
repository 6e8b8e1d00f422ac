/*
 * Adds gutter markers to SQL definitions that jump to their super definitions and to their
 * implementations, both found by a NavigationHelper chosen for the file's DBMS. Markers are
 * produced only in the slow pass: collectSlowLineMarkers picks the helper, asks it about each
 * definition name, and passes each non-null answer to one of the two protected factories. Each
 * marker's click handler asks the helper again for the clicked definition and shows the targets in
 * a navigation popup.
 */
package com.intellij.sql.editor;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.codeInsight.daemon.NavigateAction;
import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator;
import com.intellij.database.model.DasObject;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.DefaultPsiElementCellRenderer;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.actions.NavigationHelper;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlNavigationLineMarkerProvider implements LineMarkerProvider {
  @Override
  public @Nullable LineMarkerInfo<?> getLineMarkerInfo(final @NotNull PsiElement element) {
    // Always null, so every marker from this provider comes from collectSlowLineMarkers.
    return null;
  }

  @Override
  public void collectSlowLineMarkers(@NotNull List<? extends PsiElement> elements, @NotNull Collection<? super LineMarkerInfo<?>> result) {
    // The dialect, and so the helper, comes from the first element only, and that one helper is
    // then used for every element in the list.
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(ContainerUtil.getFirstItem(elements));
    NavigationHelper navHelper = NavigationHelper.EP.forDbms(dialect.getDbms());

    for (final PsiElement element : elements) {
      if (!(element instanceof SqlReferenceExpression)) continue;

      SqlDefinition def = ObjectUtils.tryCast(element.getParent(), SqlDefinition.class);
      // Only a reference that is the name element of its parent definition qualifies, so other
      // references inside a definition are skipped and each definition gets at most one marker of
      // each kind.
      if (def == null || def.getNameElement() != element) continue;

      // The lookup passes true here, while the click handlers pass false. Only the popup title
      // (first) is kept for the marker, and a null result means no marker of that kind, so one
      // definition can get both a super marker and an implementation marker.
      Pair<@NlsContexts.PopupTitle String, JBIterable<? extends DasObject>> supers = navHelper.findSuperDefinitions(def, true);
      if (supers != null) {
        result.add(createSuperNavigatable(navHelper, def, supers.first));
      }

      Pair<@NlsContexts.PopupTitle String, JBIterable<? extends DasObject>> defs = navHelper.findDefinitions(def, true);
      if (defs != null) {
        result.add(createDefsNavigatable(navHelper, def, defs.first));
      }
    }
  }

  /**
   * Builds the go-to-super marker, using name both as the start of the tooltip and as the action
   * text registered for IdeActions.ACTION_GOTO_SUPER.
   */
  protected @NotNull LineMarkerInfo<PsiElement> createSuperNavigatable(final NavigationHelper navHelper,
                                                                       final SqlDefinition def,
                                                                       final @NlsActions.ActionText String name) {
    String actionId = IdeActions.ACTION_GOTO_SUPER;
    String tooltip = composeText(name, actionId);
    // Falls back to the definition itself when it has no name element. The marker is anchored at
    // the deepest first leaf of that element but spans its whole text range.
    SqlElement target = ObjectUtils.notNull(def.getNameElement(), def);
    LineMarkerInfo<PsiElement> result = new LineMarkerInfo<>(PsiTreeUtil.getDeepestFirst(target), target.getTextRange(),
                                                             AllIcons.Gutter.ImplementingMethod, __ -> tooltip,
                                                             (e, identifier) -> {
                                                               // Supers are looked up again at click time rather
                                                               // than captured when the marker is built. If the
                                                               // clicked element has no enclosing definition, or
                                                               // the lookup returns null, the click does nothing.
                                                               SqlDefinition tgt = PsiTreeUtil.getParentOfType(identifier, SqlDefinition.class);
                                                               if (tgt == null) return;

                                                               Pair<@NlsContexts.PopupTitle String, JBIterable<? extends DasObject>> tgtSupers =
                                                                 navHelper.findSuperDefinitions(tgt, false);
                                                               if (tgtSupers == null) return;

                                                               // Only targets that are NavigatablePsiElement are
                                                               // offered. navigateOrCreatePopup can navigate
                                                               // directly and return null, so a popup is shown only
                                                               // when one is returned, placed at the mouse point of
                                                               // the click.
                                                               JBPopup popup = PsiElementListNavigator.navigateOrCreatePopup(
                                                                 tgtSupers.second.filter(NavigatablePsiElement.class).toArray(NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY),
                                                                 tgtSupers.first, null,
                                                                 new DefaultPsiElementCellRenderer(), null);
                                                               if (popup != null) popup.showInScreenCoordinates(e.getComponent(), e.getPoint());
                                                             },
                                                             GutterIconRenderer.Alignment.RIGHT);
    // Registers name and the action id on the marker, which ties it to the IDE's go-to-super
    // action as well as to the gutter click.
    NavigateAction.setNavigateAction(result, name, actionId);
    return result;
  }

  /**
   * Same as createSuperNavigatable but for IdeActions.ACTION_GOTO_IMPLEMENTATION, using
   * findDefinitions and the implemented-method icon.
   */
  protected @NotNull LineMarkerInfo<PsiElement> createDefsNavigatable(final NavigationHelper navHelper,
                                                                      final SqlDefinition def,
                                                                      final @NlsActions.ActionText String name) {
    String actionId = IdeActions.ACTION_GOTO_IMPLEMENTATION;
    String tooltip = composeText(name, actionId);
    SqlElement target = ObjectUtils.notNull(def.getNameElement(), def);
    LineMarkerInfo<PsiElement> result = new LineMarkerInfo<>(PsiTreeUtil.getDeepestFirst(target), target.getTextRange(),
                                                             AllIcons.Gutter.ImplementedMethod, __ -> tooltip,
                                                             (e, identifier) -> {
                                                               // As in the super marker, definitions are looked up
                                                               // again with false when clicked, and a missing
                                                               // enclosing definition or a null result leaves the
                                                               // click without effect.
                                                               SqlDefinition tgt = PsiTreeUtil.getParentOfType(identifier, SqlDefinition.class);
                                                               if (tgt == null) return;

                                                               Pair<@NlsContexts.PopupTitle String, JBIterable<? extends DasObject>> defs =
                                                                 navHelper.findDefinitions(tgt, false);
                                                               if (defs == null) return;

                                                               JBPopup popup = PsiElementListNavigator.navigateOrCreatePopup(
                                                                 defs.second.filter(NavigatablePsiElement.class).toArray(NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY),
                                                                 defs.first, null,
                                                                 new DefaultPsiElementCellRenderer(), null);
                                                               if (popup != null) popup.showInScreenCoordinates(e.getComponent(), e.getPoint());
                                                             }, GutterIconRenderer.Alignment.RIGHT);
    NavigateAction.setNavigateAction(result, name, actionId);
    return result;
  }

  /**
   * Builds the tooltip from the marker name and the first shortcut bound to actionId.
   */
  private static @NlsContexts.Tooltip @NotNull String composeText(final @NotNull @Nls String start, final @NotNull String actionId) {
    Shortcut[] shortcuts = ActionManager.getInstance().getAction(actionId).getShortcutSet().getShortcuts();
    Shortcut shortcut = ArrayUtil.getFirstElement(shortcuts);
    // With a shortcut, its text is passed along with 0. Without one, an empty string and 1 are
    // passed, so the bundle message can pick its wording from that last argument. For example, an
    // unbound action gives (start, "", 1).
    return SqlBundle.message("SqlNavigationLineMarkerProvider.tooltip", start, shortcut == null ? "" : KeymapUtil.getShortcutText(shortcut), shortcut != null ? 0 : 1);
  }
}
