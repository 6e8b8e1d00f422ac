/*
 * Holds the JavaScript find-usages options, adding two flags that control whether dynamic usages
 * are shown.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFindUsagesOptions extends FindUsagesOptions {
  /**
   * Read by the usage filtering rule to decide whether dynamic usages stay visible.
   */
  public boolean isShowDynamicUsages = true;
  public boolean isShowDynamicUsagesInPopup = true; // copy from isShowDynamicUsages to be used on next show


  public JSFindUsagesOptions(@NotNull Project project, @Nullable DataContext dataContext){
    super(project, dataContext);
  }
}
