// Stand-in for the host platform: only what the parts call.
package com.selradex.dataflow;

public enum GoNilness {
  NOT_NIL
}
