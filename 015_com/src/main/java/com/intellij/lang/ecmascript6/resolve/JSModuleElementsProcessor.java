package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import com.intellij.lang.javascript.psi.resolve.processors.JSResolveProcessor;

/** Takes what a module exports: its exported declarations and the types of its CommonJS exports. */
public interface JSModuleElementsProcessor extends JSResolveProcessor, JSTypeProcessor {
}
