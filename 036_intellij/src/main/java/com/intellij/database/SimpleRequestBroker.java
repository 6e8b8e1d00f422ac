/*
 * Routes data requests through one object that is both the consuming and producing side of a bus.
 * Requests sent to the producer reach each added producer in turn. Reports and rows fan out
 * through proxy multicasters built once in the constructor over live copy-on-write lists, so
 * listeners added later are reached and the lists may change during a dispatch. Filtered views
 * share these same lists and only wrap what they add, so their listeners hear one owner's
 * requests.
 */
package com.intellij.database;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain data bus: requests go to the producers added to it, the producers' reports go to its auditors (and the
 * project's root auditors), and rows go to its consumers, or to the request itself where it is a consumer.
 */
public final class SimpleRequestBroker implements DataBus.Consuming, DataBus.Producing {
  private final Project myProject;
  private final String myTitle;
  private final List<DataProducer> myProducers = new CopyOnWriteArrayList<>();
  private final List<DataAuditor> myAuditors = new CopyOnWriteArrayList<>();
  private final List<DataConsumer> myConsumers = new CopyOnWriteArrayList<>();

  /**
   * Copy-on-write iteration runs over a snapshot, so a producer added or removed while a request
   * is in flight does not disturb the loop.
   */
  private final DataProducer myProducer = request -> {
    for (DataProducer producer : myProducers) {
      producer.processRequest(request);
    }
  };
  private final DataAuditor myAuditor;
  private final DataConsumer myConsumer;

  private SimpleRequestBroker(@NotNull Project project, @NotNull String title) {
    myProject = project;
    myTitle = title;
    // This is the project's stored list, so root auditors added to the project after this broker
    // exists are also called.
    List<DataAuditor> root = DataBus.getRootAuditors(project);
    myAuditor = multicast(DataAuditor.class, null, myAuditors, root);
    // The inner multicaster fans rows out to the added consumers; the outer one wraps it only to
    // apply the isolate rule.
    DataConsumer consumers = multicast(DataConsumer.class, null, myConsumers, List.of());
    // Rows of a request that takes them itself go to that request alone.
    myConsumer = multicast(DataConsumer.class, null, List.of(consumers), List.of(), true);
  }

  public static @NotNull SimpleRequestBroker newInstance(@NotNull Project project, @NotNull String title) {
    return new SimpleRequestBroker(project, title);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public @NotNull DataBus.Consuming filterFor(@NotNull DataRequest.Owner owner) {
    return new Filtered(owner);
  }

  @Override
  public @NotNull DataProducer getDataProducer() {
    return myProducer;
  }

  @Override
  public void addAuditor(@NotNull DataAuditor auditor) {
    myAuditors.add(auditor);
  }

  @Override
  public void addConsumer(@NotNull DataConsumer consumer) {
    myConsumers.add(consumer);
  }

  @Override
  public @NotNull DataAuditor getDataAuditor() {
    return myAuditor;
  }

  @Override
  public @NotNull DataConsumer getDataConsumer() {
    return myConsumer;
  }

  @Override
  public void addProducer(@NotNull DataProducer producer) {
    myProducers.add(producer);
  }

  @Override
  public void beforeProducerRemove(@NotNull DataProducer producer) {
    // Removal happens here, before the producer goes, so afterProducerRemove has nothing left to
    // do.
    myProducers.remove(producer);
  }

  @Override
  public void afterProducerRemove(@NotNull DataProducer producer) {
  }

  @Override
  public String toString() {
    return myTitle;
  }

  /** Whether a request of {@code requestOwner} belongs to {@code owner}: it is the owner or one of its children. */
  public static boolean belongsTo(@Nullable DataRequest.Owner requestOwner, @NotNull DataRequest.Owner owner) {
    // Walks up the parent chain of cross-session owners: with B a cross-session owner whose parent
    // is A, belongsTo(B, A) checks B, then A, and returns true; any other kind of owner ends the
    // walk, and a null requestOwner gives false at once.
    for (DataRequest.Owner o = requestOwner; o != null; ) {
      if (o == owner) return true;
      o = o instanceof DataRequest.CrossSessionOwner cross ? cross.getParentOwner() : null;
    }
    return false;
  }

  /**
   * One listener that calls every listener of the lists in turn; with an owner given, only calls for that owner's
   * requests pass.
   */
  public static <T> @NotNull T multicast(@NotNull Class<T> type, @Nullable DataRequest.Owner owner, @NotNull List<? extends T> listeners,
                                         @NotNull List<? extends T> more) {
    return multicast(type, owner, listeners, more, false);
  }

  /** As above; with {@code isolate}, calls for a request that is itself a listener go to the request only. */
  @SuppressWarnings("unchecked")
  private static <T> @NotNull T multicast(@NotNull Class<T> type, @Nullable DataRequest.Owner owner, @NotNull List<? extends T> listeners,
                                          @NotNull List<? extends T> more, boolean isolate) {
    return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
      // The proxy answers Object methods itself so that it can sit in lists and be compared;
      // equality is identity.
      if (method.getDeclaringClass() == Object.class) {
        return switch (method.getName()) {
          case "equals" -> proxy == args[0];
          case "hashCode" -> System.identityHashCode(proxy);
          default -> type.getSimpleName() + " multicaster";
        };
      }
      // The request comes from the first argument, either directly or through a Context; calls
      // with no arguments or another first argument carry no request.
      DataRequest request = args == null || args.length == 0 ? null :
                            args[0] instanceof DataRequest.Context ctx ? ctx.request :
                            args[0] instanceof DataRequest r ? r : null;
      try {
        // type.isInstance(null) is false, so calls without a request always take the fan-out path.
        if (isolate && type.isInstance(request)) {
          method.invoke(request, args);
          return null;
        }
        // With an owner set, calls that carry no request are dropped along with those of other
        // owners.
        if (owner != null && (request == null || !belongsTo(request.owner, owner))) return null;
        for (T listener : listeners) method.invoke(listener, args);
        for (T listener : more) method.invoke(listener, args);
      }
      catch (InvocationTargetException e) {
        // Unwraps the listener's own exception so callers see it as thrown; the remaining
        // listeners of this call are then skipped.
        throw e.getCause();
      }
      return null;
    });
  }

  /** This bus seen by one owner: its auditors and consumers hear that owner's requests only. */
  private final class Filtered implements DataBus.Consuming, DataBus.Producing {
    private final DataRequest.Owner myOwner;

    Filtered(@NotNull DataRequest.Owner owner) {
      myOwner = owner;
    }

    @Override
    public @NotNull DataBus.Consuming filterFor(@NotNull DataRequest.Owner owner) {
      // Delegates to the broker, so filtering a view gives a view of the new owner over the whole
      // bus rather than a narrower one.
      return SimpleRequestBroker.this.filterFor(owner);
    }

    @Override
    public @NotNull DataProducer getDataProducer() {
      return myProducer;
    }

    @Override
    public void addAuditor(@NotNull DataAuditor auditor) {
      // Joins the broker's shared list, so the broker's multicaster reaches it; the wrapper's
      // accepts answers true only for owners that belong to this view's owner.
      myAuditors.add(new DataAuditor.Wrapper(auditor) {
        @Override
        public boolean accepts(DataRequest.Owner owner) {
          return belongsTo(owner, myOwner);
        }
      });
    }

    @Override
    public void addConsumer(@NotNull DataConsumer consumer) {
      // Wrapped in an owner-filtered multicaster before joining the shared list, so this consumer
      // hears only the rows of this owner's requests.
      myConsumers.add(multicast(DataConsumer.class, myOwner, List.of(consumer), List.of()));
    }

    @Override
    public @NotNull DataAuditor getDataAuditor() {
      return myAuditor;
    }

    @Override
    public @NotNull DataConsumer getDataConsumer() {
      return myConsumer;
    }

    @Override
    public void addProducer(@NotNull DataProducer producer) {
      SimpleRequestBroker.this.addProducer(producer);
    }

    @Override
    public void beforeProducerRemove(@NotNull DataProducer producer) {
      SimpleRequestBroker.this.beforeProducerRemove(producer);
    }

    @Override
    public void afterProducerRemove(@NotNull DataProducer producer) {
      SimpleRequestBroker.this.afterProducerRemove(producer);
    }
  }
}
