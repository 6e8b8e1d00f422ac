// Stand-in for the host platform: only what the parts call.
package com.intellij.json.pointer;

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

  /** Whether the step at the place is an array index. */
  public boolean isArray(int place) {
    return place < mySteps.size() && mySteps.get(place) instanceof Integer;
  }

  /** The position less its first steps. */
  public JsonPointerPosition skip(int count) {
    JsonPointerPosition rest = new JsonPointerPosition();
    rest.mySteps.addAll(mySteps.subList(Math.min(count, mySteps.size()), mySteps.size()));
    return rest;
  }
}
