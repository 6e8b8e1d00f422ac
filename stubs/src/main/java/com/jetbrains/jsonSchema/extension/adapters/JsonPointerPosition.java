// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.extension.adapters;

import java.util.ArrayList;
import java.util.List;

/** The steps from a document's root to a value: property names (String) and array indices (Integer). */
public class JsonPointerPosition {
  private final List<Object> mySteps = new ArrayList<>();

  public void addPrecedingStep(String name) {
    mySteps.add(0, name);
  }

  public void addPrecedingStep(int index) {
    mySteps.add(0, index);
  }

  public List<Object> getSteps() {
    return mySteps;
  }
}
