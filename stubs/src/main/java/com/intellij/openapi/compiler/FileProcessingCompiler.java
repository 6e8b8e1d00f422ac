// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

/** A compiler that processes the items (files) it gives for a build. */
public interface FileProcessingCompiler extends Compiler {
  default ProcessingItem[] getProcessingItems(CompileContext context) {
    return ProcessingItem.EMPTY_ARRAY;
  }

  default ProcessingItem[] process(CompileContext context, ProcessingItem[] items) {
    return ProcessingItem.EMPTY_ARRAY;
  }

  default ValidityState createValidityState(java.io.DataInput in) throws java.io.IOException {
    return null;
  }

  interface ProcessingItem {
    ProcessingItem[] EMPTY_ARRAY = new ProcessingItem[0];
  }
}
