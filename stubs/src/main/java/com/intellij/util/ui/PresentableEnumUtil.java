// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import javax.swing.JComboBox;

public final class PresentableEnumUtil {
  private PresentableEnumUtil() {
  }

  /** Puts the enum's constants in the combo box, in their order. */
  public static <E extends Enum<E>, C extends JComboBox<E>> C fill(C comboBox, Class<E> enumClass) {
    for (E constant : enumClass.getEnumConstants()) comboBox.addItem(constant);
    return comboBox;
  }
}
