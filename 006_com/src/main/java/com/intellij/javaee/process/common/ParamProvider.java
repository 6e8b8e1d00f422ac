package com.intellij.javaee.process.common;

import java.util.List;

/** The serialized arguments of a call, in order (null for a null argument). */
public interface ParamProvider {
  List<String> getParams();
}
