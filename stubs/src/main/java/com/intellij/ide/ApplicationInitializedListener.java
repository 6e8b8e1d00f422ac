// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

/** Told once the application is set up (the stand-in's launcher tells each registered one after loading the descriptors). */
public interface ApplicationInitializedListener {
  void componentsInitialized();
}
