// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.contexts.model.visitors;

import com.intellij.spring.CommonSpringModel;
import com.intellij.util.Processor;

public class CommonSpringModelVisitorContext<P> {
  private final Processor<P> myProcessor;
  private final Exec<P> myExec;

  private CommonSpringModelVisitorContext(Processor<P> processor, Exec<P> exec) {
    myProcessor = processor;
    myExec = exec;
  }

  public static <P> CommonSpringModelVisitorContext<P> context(Processor<P> processor, Exec<P> exec) {
    return new CommonSpringModelVisitorContext<>(processor, exec);
  }

  public interface Exec<P> {
    default boolean run(CommonSpringModel model, Processor<P> params) {
      return true;
    }

    default boolean execute(CommonSpringModel model, Processor<P> params) {
      return run(model, params);
    }
  }

  /** Runs the exec on the model with the processor; false stops the visit. */
  public boolean visit(CommonSpringModel model) {
    return myExec.execute(model, myProcessor);
  }
}
