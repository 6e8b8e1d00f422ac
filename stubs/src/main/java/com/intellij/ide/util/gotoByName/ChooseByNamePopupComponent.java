// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.gotoByName;

/** A list of named elements to choose one from by typing its name. */
public interface ChooseByNamePopupComponent {
  /** Hears of the element chosen. */
  abstract class Callback {
    public abstract void elementChosen(Object element);

    public void onClose() {
    }
  }
}
