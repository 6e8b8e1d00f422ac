/*
 * Propagates values asynchronously through a graph of observers. The builder links each registered
 * observer to every other one whose dependsOn accepts it. Propagation then passes an observer's
 * notifyChanged output as input to each of its dependents, recursively, and the returned stage
 * completes when all branches do. A run starts either from the root with the initializer via init,
 * or from an observer reporting a change through the shared ObserverListener, and every error
 * listener is called once the run settles.
 */
package com.intellij.database.dbimport.graph;

import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GraphObservable<V> {
  private final List<Consumer<Throwable>> myListeners;
  /**
   * Maps an observer to the observers that depend on it; an observer without dependents is not a
   * key, and get yields an empty collection for it.
   */
  private final MultiMap<GraphObserver, GraphObserver> myMap;
  private final GraphObserver<V, ?> myRoot;
  private final V myInitializer;

  private GraphObservable(@NotNull MultiMap<GraphObserver, GraphObserver> map, @NotNull GraphObserver<V, ?> root, @Nullable V initializer) {
    myMap = map;
    myRoot = root;
    myInitializer = initializer;
    myListeners = new ArrayList<>();
    // One shared listener is given only to observers that have at least one dependent, since a
    // change from any other observer would have nothing to propagate to.
    ObserverListener<V> listener = new ObserverListener<>(this);
    for (GraphObserver<?, ?> observer : map.keySet()) {
      observer.addListener(listener);
    }
  }

  @NotNull
  public CompletionStage<?> init() {
    // The root's output, not the initializer, goes to its dependents, and listeners hear the
    // outcome only after the whole chain has completed.
    return myRoot.notifyChanged(myInitializer).thenCompose(o -> notifyObservers(myRoot, this, new HashSet<>(), o).whenComplete((o1, e) -> changed(e)));
  }

  public void addListener(@NotNull Consumer<Throwable> consumer) {
    myListeners.add(consumer);
  }

  private void changed(@Nullable Throwable e) {
    myListeners.forEach(consumer -> consumer.consume(AsyncUtil.unwrap(e)));
  }

  @NotNull
  private Collection<GraphObserver> next(@NotNull GraphObserver<?, ?> observer) {
    return myMap.get(observer);
  }

  @NotNull
  private static <V> CompletionStage<?> notifyObservers(
    @NotNull GraphObserver<?, ?> observer, @NotNull GraphObservable<V> observable, @NotNull Set<GraphObserver<?, ?>> set, @Nullable Object o) {
    // an observer reached twice during one propagation is rejected
    if (set.contains(observer)) throw new IllegalStateException();
    set.add(observer);
    Collection<GraphObserver> next = observable.next(observer);
    // A leaf ends its branch with an already completed stage.
    if (next.isEmpty()) return CompletableFuture.completedFuture(null);
    // Each dependent gets o, then its own output moves on with the same visited set; for root R
    // with dependents A and B, and C depending on A, C receives A's output and the result
    // completes once both the A-to-C and the B branches finish.
    return CompletableFuture.allOf(next.stream().map(observer1 -> observer1.notifyChanged(o).thenCompose(o1 -> notifyObservers(observer1, observable, set, o1)))
                                   .toArray(CompletableFuture[]::new));
  }

  public interface GraphObserver<IN, OUT> {
    void addListener(@NotNull ObserverListener<?> listener);

    @NotNull
    CompletionStage<OUT> notifyChanged(@Nullable IN in);

    boolean dependsOn(@NotNull GraphObserver<?, ?> observer);
  }

  /**
   * changed sends data straight to the dependents of o without calling o's notifyChanged, uses a
   * fresh visited set, and reports the outcome to the observable's error listeners.
   */
  public static class ObserverListener<V> implements EventListener {
    private final GraphObservable<V> myObservable;

    public ObserverListener(@NotNull GraphObservable<V> observable) {
      myObservable = observable;
    }

    public void changed(GraphObserver<?, ?> o, Object data) {
      notifyObservers(o, myObservable, new HashSet<>(), data).whenComplete((o1, e) -> myObservable.changed(e));
    }
  }

  public static class Builder<V> {
    private final List<GraphObserver<?, ?>> myObservers = new ArrayList<>();
    private GraphObserver<V, ?> myRoot;
    private V myInitializer;

    @NotNull
    public Builder<V> add(@NotNull List<? extends GraphObserver<?, ?>> observers) {
      observers.forEach(this::add);
      return this;
    }

    @NotNull
    public Builder<V> add(@NotNull GraphObserver<?, ?> observer) {
      myObservers.add(observer);
      return this;
    }

    @NotNull
    public Builder<V> root(@NotNull GraphObserver<V, ?> root) {
      myRoot = root;
      return this;
    }

    @NotNull
    public Builder<V> initializer(@Nullable V initializer) {
      myInitializer = initializer;
      return this;
    }

    @NotNull
    public GraphObservable<V> build() {
      MultiMap<GraphObserver, GraphObserver> map = new MultiMap<>();
      for (GraphObserver<?, ?> observer : myObservers) {
        List<GraphObserver<?, ?>> next = next(observer);
        for (GraphObserver<?, ?> o : next) {
          map.putValue(observer, o);
        }
      }
      return new GraphObservable<>(map, myRoot, myInitializer);
    }

    @NotNull
    private List<GraphObserver<?, ?>> next(@NotNull GraphObserver<?, ?> observer) {
      List<GraphObserver<?, ?>> list = new ArrayList<>();
      for (GraphObserver<?, ?> observerMayDependOnCurrent : myObservers) {
        // An observer is never listed as its own dependent.
        if (observer != observerMayDependOnCurrent && observerMayDependOnCurrent.dependsOn(observer)) {
          list.add(observerMayDependOnCurrent);
        }
      }
      return list;
    }
  }
}
