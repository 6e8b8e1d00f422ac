// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

public interface InputRedirectAware {
  interface InputRedirectOptions {
    boolean isRedirectInput();

    void setRedirectInput(boolean value);

    String getRedirectInputPath();

    void setRedirectInputPath(String value);
  }
}
