package com.intellij.javascript.nodejs;

/** Where a Node.js module was found. */
public enum ModuleType {
  NODE_MODULES_DIR,
  GLOBAL_FOLDER,
  RESOURCE_ROOT,
  EXACT_PATH
}
