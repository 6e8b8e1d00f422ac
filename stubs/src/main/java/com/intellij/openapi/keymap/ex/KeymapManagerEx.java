// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.keymap.ex;

import com.intellij.openapi.keymap.Keymap;
import com.intellij.openapi.keymap.impl.KeymapImpl;

import java.util.ArrayList;
import java.util.List;

/** The keymaps the host knows; the stand-in host bundles one keymap, without bindings (no keymap files here). */
public class KeymapManagerEx {
  private static final KeymapManagerEx ourInstance = new KeymapManagerEx();
  private final List<Keymap> myKeymaps = new ArrayList<>(List.of(new KeymapImpl("$default", false)));

  public static KeymapManagerEx getInstanceEx() {
    return ourInstance;
  }

  public Keymap[] getAllKeymaps() {
    return myKeymaps.toArray(new Keymap[0]);
  }
}
