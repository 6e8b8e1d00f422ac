/*
 * Acts as an extension point for providers of "create SDK" actions shown by the SDK chooser combo.
 * createSdkActions gathers the actions of every registered provider and orders them by priority.
 */
package com.selradex.sdk;

import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Comparing;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public abstract class GoSdkProvider {

  private static final ExtensionPointName<GoSdkProvider> EP_NAME = ExtensionPointName.create("com.selradex.sdkProvider");

  public abstract Collection<AnAction> getCreateSdkActions(@NotNull GoSdkChooserCombo chooserCombo);

  public static List<AnAction> createSdkActions(@NotNull GoSdkChooserCombo chooserCombo) {
    return EP_NAME.extensions()
      .flatMap(e -> e.getCreateSdkActions(chooserCombo).stream())
      .sorted((a1, a2) -> {
               // Actions that do not implement PriorityAction sort as NORMAL. Sorting is ascending
               // by enum ordinal, and since the stream is ordered, equal priorities keep the
               // providers' order.
               PriorityAction.Priority p1 = a1 instanceof PriorityAction ? ((PriorityAction)a1).getPriority() : PriorityAction.Priority.NORMAL;
               PriorityAction.Priority p2 = a2 instanceof PriorityAction ? ((PriorityAction)a2).getPriority() : PriorityAction.Priority.NORMAL;
               return Comparing.compare(p1.ordinal(), p2.ordinal());
             })
      .collect(Collectors.toList());
  }
}
