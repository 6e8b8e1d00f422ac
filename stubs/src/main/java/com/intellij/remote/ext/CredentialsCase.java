// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ext;

import com.intellij.remote.CredentialsType;

/** One case of a switch over connection types: run when the credentials are of its type. */
public interface CredentialsCase<T> {
  default CredentialsType<T> getType() {
    return null;
  }

  void process(T credentials);

  /** The case of that type, which hands the credentials to the consumer. */
  static <T> CredentialsCase<T> create(CredentialsType<T> type, com.intellij.util.Consumer<? super T> consumer) {
    return new CredentialsCase<T>() {
      @Override
      public CredentialsType<T> getType() {
        return type;
      }

      @Override
      public void process(T credentials) {
        consumer.consume(credentials);
      }
    };
  }
}
