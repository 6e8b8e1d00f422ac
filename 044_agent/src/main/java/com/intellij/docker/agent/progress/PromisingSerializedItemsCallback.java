package com.intellij.docker.agent.progress;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.dockerjava.api.async.ResultCallback;

import java.io.Closeable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands the items of a daemon stream on as JSON bytes: once the stream starts, the promise gets the
 * queue they arrive in; an empty array ends it. A stream that fails before it starts fails the
 * promise.
 */
public class PromisingSerializedItemsCallback<T> extends ResultCallback.Adapter<T> {
  public static final byte[] END = new byte[0];

  private final CompletableFuture<BlockingQueue<byte[]>> myPromise;
  private final BlockingQueue<byte[]> myQueue = new LinkedBlockingQueue<>();
  private final ObjectMapper myObjectMapper = new ObjectMapper();

  public PromisingSerializedItemsCallback(CompletableFuture<BlockingQueue<byte[]>> promise) {
    myPromise = promise;
  }

  @Override
  public void onStart(Closeable stream) {
    super.onStart(stream);
    myPromise.complete(myQueue);
  }

  @Override
  public void onNext(T item) {
    try {
      myQueue.add(myObjectMapper.writeValueAsBytes(item));
    }
    catch (JsonProcessingException e) {
      onError(e);
    }
  }

  @Override
  public void onError(Throwable throwable) {
    myPromise.completeExceptionally(throwable);
    myQueue.add(END);
    super.onError(throwable);
  }

  @Override
  public void onComplete() {
    myQueue.add(END);
    super.onComplete();
  }
}
