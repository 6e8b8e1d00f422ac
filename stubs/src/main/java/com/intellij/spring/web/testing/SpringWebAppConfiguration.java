// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.testing;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.semantic.SemKey;

public class SpringWebAppConfiguration implements JamElement {
  public static final JamClassMeta<SpringWebAppConfiguration> META =
    new JamClassMeta<>(null, SpringWebAppConfiguration.class, SemKey.createKey("SpringWebAppConfiguration"));
}
