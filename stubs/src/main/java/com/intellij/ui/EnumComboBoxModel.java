// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.DefaultComboBoxModel;

/** The constants of an enum, in their order, the first one selected. */
public class EnumComboBoxModel<E extends Enum<E>> extends DefaultComboBoxModel<E> {
  public EnumComboBoxModel(Class<E> enumClass) {
    super(enumClass.getEnumConstants());
  }
}
