/*
 * Models a method annotated with @StreamEmitter. METHOD_META binds this class and its JAM_KEY to
 * that annotation and is registered by the semantic contributor. getAnnotationMeta hands the same
 * annotation meta to the SpringCloudStreamChannelOwner base.
 */
package com.intellij.spring.boot.cloud.stream.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

public abstract class StreamEmitter extends SpringCloudStreamChannelOwner {
  public static final SemKey<StreamEmitter> JAM_KEY = SpringCloudStreamChannelOwner.JAM_KEY.subKey("SpringCloudStreamEmitter");

  private static final String STREAM_EMITTER_ANNOTATION = "org.springframework.cloud.stream.reactive.StreamEmitter";
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta(STREAM_EMITTER_ANNOTATION);
  static final JamMethodMeta<StreamEmitter> METHOD_META = new JamMethodMeta<>(null, StreamEmitter.class, JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }
}
