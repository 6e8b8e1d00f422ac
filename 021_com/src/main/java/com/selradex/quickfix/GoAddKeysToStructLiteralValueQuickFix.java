// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.quickfix;

import com.selradex.psi.GoElement;
import com.selradex.psi.GoNamedElement;

import java.util.List;
import java.util.function.BiConsumer;

public class GoAddKeysToStructLiteralValueQuickFix {
  /** Pairs each element with the field in its position; false when there are more elements than fields. */
  public static boolean processElements(List<GoElement> elements, List<GoNamedElement> fields, BiConsumer<GoElement, GoNamedElement> consumer) {
    if (elements.size() > fields.size()) return false;
    for (int i = 0; i < elements.size(); i++) consumer.accept(elements.get(i), fields.get(i));
    return true;
  }
}
