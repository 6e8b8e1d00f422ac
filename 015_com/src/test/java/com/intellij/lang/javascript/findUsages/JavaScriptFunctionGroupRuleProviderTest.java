/*
 * Checks the usage grouping rule of the JavaScript function group provider. The provider is found
 * among the registered file-structure group providers, and every reference to the first function f
 * in a parsed file is wrapped as a usage. The rule's parent groups for each usage become a list of
 * group names, and these are sorted so the result does not depend on search order.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.UsageInfo2UsageAdapter;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.impl.FileStructureGroupRuleProvider;
import com.intellij.usages.rules.UsageGroupingRule;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JavaScriptFunctionGroupRuleProviderTest {
  /** The job: the usages of a function are grouped under the function each lies in; one outside any function in none. */
  @Test
  void usagesAreGroupedByTheirFunction() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    FileStructureGroupRuleProvider provider = host.Registry.<Object>extensions("com.intellij.fileStructureGroupRuleProvider").stream()
      .filter(JavaScriptFunctionGroupRuleProvider.class::isInstance).map(FileStructureGroupRuleProvider.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "function f() {}\nfunction g() { f(); }\nclass C { m() { return f(); } }\nf();\n");
    UsageGroupingRule rule = provider.getUsageGroupingRule(project);
    List<String> groups = ReferencesSearch.search(PsiTreeUtil.findChildOfType(file, JSFunction.class), new LocalSearchScope(file)).findAll()
      .stream().map(ref -> rule.getParentGroupsFor(new UsageInfo2UsageAdapter(new UsageInfo(ref)), new UsageTarget[0]))
      .map(found -> found.stream().map(group -> group.getText(null)).toList().toString()).sorted().toList();
    // The top-level call lies in no function, so its group list prints as [].
    assertEquals(List.of("[]", "[g]", "[m]"), groups);
  }
}
