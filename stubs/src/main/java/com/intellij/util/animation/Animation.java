// Stand-in for the host platform: only what the parts call.
package com.intellij.util.animation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;

/** Calls its consumer with the eased progress from 0 to 1 over its duration. */
public class Animation {
  private final DoubleConsumer consumer;
  private int duration = 500;
  private Easing easing = x -> x;
  private final List<Runnable> whenExpired = new ArrayList<>();

  public Animation(DoubleConsumer consumer) {
    this.consumer = consumer;
  }

  public int getDuration() {
    return duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public Easing getEasing() {
    return easing;
  }

  public void setEasing(Easing easing) {
    this.easing = easing;
  }

  public Animation runWhenExpired(Runnable runnable) {
    whenExpired.add(runnable);
    return this;
  }

  public void update(double timeline) {
    consumer.accept(easing.calc(timeline));
  }

  public void fireExpired() {
    for (Runnable runnable : whenExpired) runnable.run();
  }
}
