/*
 * Builds a list popup of import candidates and returns it without showing it, so the caller
 * decides where it appears. Each row's text is made on demand by a renderer that the factory gives
 * for that candidate. The chosen candidate goes to the processor, and the popup then closes.
 */
package com.intellij.lang.javascript.modules.imports;

import com.intellij.lang.javascript.ecmascript6.ES6QualifiedNamedElementRenderer;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** The popup that lets the user choose which of several candidates to import. */
public final class JSImportPopup {
  private JSImportPopup() {
  }

  /** A list of the candidates, each shown as its renderer writes it; the one chosen goes to the processor. */
  public static @NotNull JBPopup createPopup(@NotNull Project project,
                                             @NotNull Function<? super JSImportCandidate, ? extends ES6QualifiedNamedElementRenderer<JSElement>> rendererFactory,
                                             @NotNull List<? extends JSImportCandidate> candidates,
                                             @NotNull String title,
                                             @NotNull Processor<? super JSImportCandidate> processor) {
    // The candidates are copied into a new list because the step needs a list of
    // JSImportCandidate, not of a subtype.
    BaseListPopupStep<JSImportCandidate> step = new BaseListPopupStep<>(title, new ArrayList<>(candidates)) {
      @Override
      public String getTextFor(JSImportCandidate candidate) {
        JSElement element = candidate.getElement();
        // Once the element is gone the row shows the candidate's name, which by the interface's
        // default may be null.
        if (element == null) return candidate.getName();
        ES6QualifiedNamedElementRenderer<JSElement> renderer = rendererFactory.apply(candidate);
        String text = renderer.getElementText(element);
        // The container is appended after a space: text "Button" and container "lib/button" give
        // "Button lib/button".
        String container = renderer.getContainerText(element, text);
        return container == null ? text : text + " " + container;
      }

      @Override
      public PopupStep onChosen(JSImportCandidate selectedValue, boolean finalChoice) {
        // The processor's result is ignored; the popup closes either way.
        processor.process(selectedValue);
        return FINAL_CHOICE;
      }
    };
    return JBPopupFactory.getInstance().createListPopup(step);
  }
}
