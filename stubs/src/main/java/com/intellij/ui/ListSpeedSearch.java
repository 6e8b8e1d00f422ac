// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JList;
import java.util.function.Function;

public class ListSpeedSearch<T> extends SpeedSearchBase<JList<T>> {
  public ListSpeedSearch(JList<T> list, Function<? super T, String> convertor) {
    super(list);
  }

  public static <T> ListSpeedSearch<T> installOn(JList<T> list, Function<? super T, String> convertor) {
    return new ListSpeedSearch<>(list, convertor);
  }
}
