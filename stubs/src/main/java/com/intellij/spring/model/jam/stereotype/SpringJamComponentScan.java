// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam.stereotype;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.semantic.SemKey;

public class SpringJamComponentScan extends SpringComponentScan {
  private static final SemKey<SpringJamComponentScan> JAM_KEY = COMPONENT_SCAN_JAM_KEY.subKey("SpringJamComponentScan");
  public static final JamClassMeta<SpringJamComponentScan> META = new JamClassMeta<>(null, SpringJamComponentScan.class, JAM_KEY);
}
