// Stand-in for the host platform: only what the parts call.
package com.intellij.find.impl;

import com.intellij.find.FindModel;
import com.intellij.openapi.project.Project;
import com.intellij.usages.FindUsagesProcessPresentation;
import com.intellij.usages.UsageViewPresentation;

public final class FindInProjectUtil {
  private FindInProjectUtil() {
  }

  /** The usage view's presentation of a search for the model's text. */
  public static UsageViewPresentation setupViewPresentation(FindModel findModel) {
    UsageViewPresentation presentation = new UsageViewPresentation();
    presentation.setTabText(findModel.getStringToFind());
    return presentation;
  }

  public static FindUsagesProcessPresentation setupProcessPresentation(Project project, UsageViewPresentation presentation) {
    return new FindUsagesProcessPresentation(presentation);
  }
}
