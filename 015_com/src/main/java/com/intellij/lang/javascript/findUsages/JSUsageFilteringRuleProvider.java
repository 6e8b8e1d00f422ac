/*
 * Adds a filter for dynamic JavaScript usages to the usage view, driven by the shared
 * JSFindUsagesOptions flags. The filtering rule hides a usage only when isShowDynamicUsages is
 * false and the usage counts as a dynamic usage. A detached JavaScript view gets a toggle action
 * that writes both flags. When the view is disposed, only isShowDynamicUsages is reset to true.
 * isShowDynamicUsagesInPopup keeps the user's last choice, and the next call to
 * createFilteringActions copies it back.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.UsageView;
import com.intellij.usages.impl.actions.RuleAction;
import com.intellij.usages.rules.UsageFilteringRule;
import com.intellij.usages.rules.UsageFilteringRuleProvider;

import org.jetbrains.annotations.NotNull;

public class JSUsageFilteringRuleProvider implements UsageFilteringRuleProvider {

  @Override
  public UsageFilteringRule @NotNull [] getActiveRules(@NotNull final Project project) {
    return new UsageFilteringRule[]{
      new UsageFilteringRule() {
        @Override
        public boolean isVisible(@NotNull final Usage usage, UsageTarget @NotNull [] targets) {
          // The options are fetched on every visibility check, so a toggle takes effect on later
          // checks without rebuilding the rule.
          return JavaScriptFindUsagesConfiguration.getFindUsagesOptions(project, null).isShowDynamicUsages ||
                 !JSUsageViewElementsListener.isJavaScriptDynamicUsage(usage, targets);
        }
      }
    };
  }

  @Override
  public AnAction @NotNull [] createFilteringActions(@NotNull UsageView view) {
    final DataContext dataContext = DataManager.getInstance().getDataContext();
    final Language language = dataContext.getData(LangDataKeys.LANGUAGE);
    // The action is offered only when the current data context language is a JS dialect whose
    // option holder reports plain JavaScript.
    if (language instanceof JSLanguageDialect && ((JSLanguageDialect)language).getOptionHolder().isJavaScript()) {
      // Views that are not in detached mode get no action, and their flags are left as they are.
      if (!view.getPresentation().isDetachedMode()) return AnAction.EMPTY_ARRAY;
      final JSFindUsagesOptions options = JavaScriptFindUsagesConfiguration.getFindUsagesOptions(
        dataContext.getData(CommonDataKeys.PROJECT),
        dataContext
      );
      // Restores the filter state the user last chose, saved in the popup flag before the previous
      // view's disposal reset isShowDynamicUsages.
      options.isShowDynamicUsages = options.isShowDynamicUsagesInPopup;

      RuleAction dynamicUsagesFilteringAction = new RuleAction(JavaScriptBundle.messagePointer("js.show.dynamic.usages"),
                                                               AllIcons.Actions.DynamicUsages) {

        @Override
        protected boolean getOptionValue(@NotNull AnActionEvent e) {
          return options.isShowDynamicUsagesInPopup;
        }

        @Override
        protected void setOptionValue(@NotNull AnActionEvent e, boolean value) {
          // Both flags are set together so the current filter and the remembered choice stay equal
          // while the view is open.
          options.isShowDynamicUsages = options.isShowDynamicUsagesInPopup = value;
        }
      };

      // Tied to the view's lifetime, so once it is disposed dynamic usages are shown again
      // everywhere, until the next view restores the saved choice.
      Disposer.register(view, () -> {
        options.isShowDynamicUsages = true;
      });

      return new AnAction[]{dynamicUsagesFilteringAction};
    }
    return AnAction.EMPTY_ARRAY;
  }
}
