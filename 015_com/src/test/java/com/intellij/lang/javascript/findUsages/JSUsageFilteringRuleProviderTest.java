/*
 * Checks the usage filter contributed by the JavaScript filtering rule provider. A file with a
 * declared variable, a plain reference and a qualified reference is parsed. The provider is picked
 * out of the registered extensions, and its first active rule is asked whether each reference is
 * visible when the variable is the search target. The dynamic-usages option is switched off before
 * any visibility call.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usages.PsiElementUsageTarget;
import com.intellij.usages.UsageInfo2UsageAdapter;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.rules.UsageFilteringRule;
import com.intellij.usages.rules.UsageFilteringRuleProvider;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSUsageFilteringRuleProviderTest {
  /** The job: with dynamic usages off, the registered filter hides a reference found by name only, not a resolved one. */
  @Test
  void hidesDynamicUsages() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6,
      "let foo = 1;\nfoo;\nx.foo;\n");
    JSVariable foo = PsiTreeUtil.findChildOfType(file, JSVariable.class);
    // The children come in tree order, so refs.get(0) is the plain foo on line two and refs.get(1)
    // is x.foo, whose qualifier x comes after it.
    List<JSReferenceExpression> refs = List.copyOf(PsiTreeUtil.findChildrenOfType(file, JSReferenceExpression.class));
    UsageFilteringRule rule = host.Registry.<Object>extensions("com.intellij.usageFilteringRuleProvider").stream()
      .filter(JSUsageFilteringRuleProvider.class::isInstance).map(UsageFilteringRuleProvider.class::cast).findFirst().orElseThrow()
      .getActiveRules(project)[0];
    // The target is a lambda that supplies just the variable as its element.
    UsageTarget[] targets = {(PsiElementUsageTarget)() -> foo};
    // The option is cleared on the object the configuration returns, before the rule is asked
    // anything.
    JavaScriptFindUsagesConfiguration.getFindUsagesOptions(project, null).isShowDynamicUsages = false;
    assertTrue(rule.isVisible(new UsageInfo2UsageAdapter(new UsageInfo((PsiElement)refs.get(0))), targets));
    assertFalse(rule.isVisible(new UsageInfo2UsageAdapter(new UsageInfo((PsiElement)refs.get(1))), targets));
  }
}
