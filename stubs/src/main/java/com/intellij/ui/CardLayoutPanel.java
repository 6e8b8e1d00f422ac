// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.ActionCallback;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JComponent;

/** Shows one card at a time: a key is prepared into a UI key, whose card is created once and kept. */
public class CardLayoutPanel<K, UI, V extends Component> extends JComponent implements Disposable {
  private final Map<K, V> myContent = new HashMap<>();
  private K myKey;
  private V myValue;

  public CardLayoutPanel() {
    setLayout(new BorderLayout());
  }

  protected UI prepare(K key) {
    return null;
  }

  protected V create(UI ui) {
    return null;
  }

  public K getKey() {
    return myKey;
  }

  public V getValue() {
    return myValue;
  }

  public ActionCallback select(K key, boolean now) {
    myKey = key;
    V value = myContent.containsKey(key) ? myContent.get(key) : create(prepare(key));
    myContent.put(key, value);
    if (value != myValue) {
      removeAll();
      if (value != null) add(value, BorderLayout.CENTER);
      myValue = value;
      revalidate();
      repaint();
    }
    return ActionCallback.DONE;
  }

  @Override
  public void dispose() {
  }
}
