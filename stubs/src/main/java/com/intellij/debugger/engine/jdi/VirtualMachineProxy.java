// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine.jdi;

import com.sun.jdi.ReferenceType;

import java.util.List;

/** The debugged virtual machine. */
public interface VirtualMachineProxy {
  List<ReferenceType> classesByName(String name);

  List<ReferenceType> nestedTypes(ReferenceType refType);
}
