// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target.value;

import com.intellij.util.Function;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/** A value known on this machine and on the run target, each when it is ready. */
public interface TargetValue<T> {
  default Promise<T> getLocalValue() {
    return Promises.resolvedPromise(null);
  }

  default Promise<T> getTargetValue() {
    return getLocalValue();
  }

  static <T> TargetValue<T> fixed(T value) {
    return new TargetValue<T>() {
      @Override
      public Promise<T> getLocalValue() {
        return Promises.resolvedPromise(value);
      }

      @Override
      public Promise<T> getTargetValue() {
        return Promises.resolvedPromise(value);
      }
    };
  }

  static <T, R> TargetValue<R> map(TargetValue<T> value, Function<? super T, ? extends R> mapper) {
    return new TargetValue<R>() {
      @Override
      public Promise<R> getLocalValue() {
        return value.getLocalValue().then(mapper::fun);
      }

      @Override
      public Promise<R> getTargetValue() {
        return value.getTargetValue().then(mapper::fun);
      }
    };
  }
}
