/*
 * Stands between listeners and an underlying bus that can be replaced. Auditors and consumers
 * added here are kept in two lists. attach registers one multicast wrapper of each kind on the
 * current bus. Each wrapper forwards only while that bus is still myBus, so after setDataBus the
 * wrappers left on the old bus stop forwarding without being removed. filterFor, getDataProducer
 * and the producer-side calls delegate to whichever bus is current at call time.
 */
package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bus of a hook-up that can move to another bus (another session): the auditors and consumers added here
 * follow it, and requests go to the producer of the bus it is on now.
 */
public final class BridgeDataBus implements DataBus.Consuming, DataBus.Producing {
  private final DataRequest.Owner myOwner;
  /**
   * These same lists are handed to the multicasts built in every attach, so they serve each bus
   * the bridge moves to.
   */
  private final List<DataAuditor> myAuditors = new CopyOnWriteArrayList<>();
  private final List<DataConsumer> myConsumers = new CopyOnWriteArrayList<>();
  /**
   * volatile so a thread delivering events from an old bus sees the bus set by setDataBus and
   * stops forwarding.
   */
  private volatile DataBus.Consuming myBus;

  public BridgeDataBus(@NotNull DataRequest.Owner owner, @NotNull DataBus.Consuming bus) {
    myOwner = owner;
    attach(bus);
  }

  /** Moves to another bus, filtered for the owner; the old bus no longer reaches the listeners added here. */
  public void setDataBus(@NotNull DataBus.Consuming bus) {
    // The constructor attaches its bus as given, while each later bus is first narrowed by
    // filterFor to this owner.
    attach(bus.filterFor(myOwner));
  }

  private void attach(@NotNull DataBus.Consuming bus) {
    // myBus is set before the wrappers are registered, so the first event from the new bus already
    // passes the myBus == bus checks.
    myBus = bus;
    bus.addAuditor(new DataAuditor.Wrapper(multicast(DataAuditor.class, myAuditors)) {
      @Override
      public boolean accepts(DataRequest.Owner owner) {
        // Returns false for every owner once the bridge has moved off this bus, which disables
        // this wrapper on that bus.
        return myBus == bus;
      }
    });
    DataConsumer consumers = multicast(DataConsumer.class, myConsumers);
    bus.addConsumer(new DataConsumer() {
      @Override
      public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.Column @NotNull [] columns, int firstRowNum) {
        if (myBus == bus) consumers.setColumns(context, resultSetIndex, columns, firstRowNum);
      }

      @Override
      public void updateColumns(@NotNull DataRequest.Context context, DataConsumer.Column @NotNull [] columns) {
        if (myBus == bus) consumers.updateColumns(context, columns);
      }

      @Override
      public void addRows(@NotNull DataRequest.Context context, List<DataConsumer.Row> rows) {
        if (myBus == bus) consumers.addRows(context, rows);
      }

      @Override
      public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
        if (myBus == bus) consumers.afterLastRowAdded(context, total);
      }
    });
  }

  private static <T> @NotNull T multicast(@NotNull Class<T> type, @NotNull List<? extends T> listeners) {
    return com.intellij.database.SimpleRequestBroker.multicast(type, null, listeners, List.of());
  }

  @Override
  public @NotNull DataBus.Consuming filterFor(@NotNull DataRequest.Owner owner) {
    return myBus.filterFor(owner);
  }

  @Override
  public @NotNull DataProducer getDataProducer() {
    return myBus.getDataProducer();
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
    // shortCircuit is applied to myBus on each call rather than once, so after setDataBus these
    // calls reach the new bus.
    return DataBus.shortCircuit(myBus).getDataAuditor();
  }

  @Override
  public @NotNull DataConsumer getDataConsumer() {
    return DataBus.shortCircuit(myBus).getDataConsumer();
  }

  @Override
  public void addProducer(@NotNull DataProducer producer) {
    DataBus.shortCircuit(myBus).addProducer(producer);
  }

  @Override
  public void beforeProducerRemove(@NotNull DataProducer producer) {
    DataBus.shortCircuit(myBus).beforeProducerRemove(producer);
  }

  @Override
  public void afterProducerRemove(@NotNull DataProducer producer) {
    DataBus.shortCircuit(myBus).afterProducerRemove(producer);
  }
}
