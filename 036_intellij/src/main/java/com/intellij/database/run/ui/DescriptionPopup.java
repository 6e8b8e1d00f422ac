/*
 * Builds speed-search action popups for a console's transaction settings. TxPopup turns a
 * TxSelector into two toggle actions, automatic and manual, that read and write the selector's
 * mode, and build wraps createActions in a popup for the given data context. TxSettingsPopup
 * overrides createActions to append, after a separator, one toggle for each isolation level it was
 * given. Each level's description comes from a static map that is filled once for every
 * TxIsolation value. The actions hold no state of their own: what is checked is whatever the
 * selector reports at the moment the popup asks.
 */
package com.intellij.database.run.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.run.actions.TransactionAction.TxIsolation;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The popups of a console's transaction settings: each item is a choice with its description. */
public final class DescriptionPopup {
  /**
   * No instances; the class only groups the nested popups.
   */
  private DescriptionPopup() {
  }

  /** The transaction mode: automatic commit or manual. */
  public static class TxPopup {
    /** Who keeps the mode. */
    public interface TxSelector {
      void toggle(@Nullable AnActionEvent e, boolean auto);

      boolean isAuto();
    }

    /** Who keeps the mode and the isolation level. */
    public interface TxIsolationSelector extends TxSelector {
      boolean isSelected(@NotNull TxIsolation isolation);

      void select(@NotNull TxIsolation isolation, AnActionEvent e);
    }

    /** A selector that keeps the mode itself (automatic at first). */
    public static class TxSelectorImpl implements TxSelector {
      private boolean myAuto = true;

      @Override
      public void toggle(@Nullable AnActionEvent e, boolean auto) {
        myAuto = auto;
      }

      @Override
      public boolean isAuto() {
        return myAuto;
      }
    }

    /**
     * Protected so that TxSettingsPopup can cast it back to the TxIsolationSelector its
     * constructor required.
     */
    protected final TxSelector mySelector;

    public TxPopup(@NotNull TxSelector selector) {
      mySelector = selector;
    }

    protected @NotNull DefaultActionGroup createActions() {
      DefaultActionGroup group = new DefaultActionGroup();
      group.add(modeAction(DatabaseBundle.message("transaction.mode.auto"), true));
      group.add(modeAction(DatabaseBundle.message("transaction.mode.manual"), false));
      return group;
    }

    private @NotNull ToggleAction modeAction(@NotNull String text, boolean auto) {
      return new ToggleAction(text) {
        @Override
        public boolean isSelected(AnActionEvent e) {
          // An item is checked when the selector's mode equals the item's own flag, so exactly one
          // of the two is checked. For example, when isAuto is true the automatic item reports
          // true and the manual item false.
          return mySelector.isAuto() == auto;
        }

        @Override
        public void setSelected(AnActionEvent e, boolean state) {
          // A call to uncheck does nothing, so clicking the item that is already checked leaves
          // the mode as it is instead of leaving neither mode set.
          if (state) mySelector.toggle(e, auto);
        }
      };
    }

    public @NotNull JBPopup build(@NotNull DataContext context) {
      ActionGroup group = createActions();
      // No title, speed search so an item can be picked by typing, and disabled actions are not
      // shown.
      return JBPopupFactory.getInstance()
        .createActionGroupPopup(null, group, context, JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, false);
    }
  }

  /** The transaction mode and the isolation levels offered. */
  public static class TxSettingsPopup extends TxPopup {
    /** What each isolation level guarantees, as shown with it. */
    public static final Map<TxIsolation, String> DESCRIPTIONS = new EnumMap<>(TxIsolation.class);

    static {
      for (TxIsolation isolation : TxIsolation.values()) {
        // The key is the constant's name in lower case, so a constant named A_B looks up
        // "transaction.isolation.description.a_b". The map is filled when the class loads and
        // covers every constant, even when a popup offers fewer levels.
        DESCRIPTIONS.put(isolation, DatabaseBundle.message("transaction.isolation.description." + isolation.name().toLowerCase()));
      }
    }

    private final List<TxIsolation> myLevels;

    public TxSettingsPopup(@NotNull List<TxIsolation> levels, @NotNull TxIsolationSelector selector) {
      super(selector);
      myLevels = levels;
    }

    @Override
    protected @NotNull DefaultActionGroup createActions() {
      DefaultActionGroup group = super.createActions();
      // The cast holds because the only constructor takes a TxIsolationSelector and passes it to
      // super.
      TxIsolationSelector selector = (TxIsolationSelector)mySelector;
      // The separator is added only when there are levels, so an empty list gives just the two
      // mode items with no trailing separator.
      if (!myLevels.isEmpty()) group.addSeparator();
      for (TxIsolation isolation : myLevels) {
        // The level's name is the item's text and its entry in DESCRIPTIONS is the action's
        // description; there is no icon.
        group.add(new ToggleAction(isolation.getName(), DESCRIPTIONS.get(isolation), null) {
          @Override
          public boolean isSelected(AnActionEvent e) {
            return selector.isSelected(isolation);
          }

          @Override
          public void setSelected(AnActionEvent e, boolean state) {
            // As with the mode items, only checking an item reaches the selector. Whether a level
            // shows as checked is whatever selector.isSelected reports.
            if (state) selector.select(isolation, e);
          }
        });
      }
      return group;
    }
  }
}
