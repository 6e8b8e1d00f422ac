// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ext;

import com.intellij.remote.CredentialsType;

/** One case of a switch over connection types: run when the credentials are of its type. */
public interface CredentialsCase<T> {
  default CredentialsType<T> getType() {
    return null;
  }

  void process(T credentials);
}
