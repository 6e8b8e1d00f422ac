package com.intellij.database;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bus between the owners of data requests (consoles, grids, clients) and the engines that run them.
 * Owners use the consuming side: they send requests to the producer and listen to auditors and consumers.
 * Engines use the producing side: they report through the auditor and hand rows to the consumer.
 */
public interface DataBus {
  Key<List<DataAuditor>> ROOT_AUDITORS = Key.create("DataBus.ROOT_AUDITORS");

  interface Consuming {
    /** A view of this bus whose auditors and consumers hear only the requests of the given owner. */
    @NotNull Consuming filterFor(@NotNull DataRequest.Owner owner);

    @NotNull DataProducer getDataProducer();

    void addAuditor(@NotNull DataAuditor auditor);

    void addConsumer(@NotNull DataConsumer consumer);
  }

  interface Producing {
    @NotNull DataAuditor getDataAuditor();

    @NotNull DataConsumer getDataConsumer();

    void addProducer(@NotNull DataProducer producer);

    void beforeProducerRemove(@NotNull DataProducer producer);

    void afterProducerRemove(@NotNull DataProducer producer);
  }

  /** Adds an auditor that hears the requests of every bus of the project. */
  static void addRootAuditor(@NotNull Project project, @NotNull DataAuditor auditor) {
    getRootAuditors(project).add(auditor);
  }

  /** As {@link #addRootAuditor(Project, DataAuditor)}, until the disposable goes. */
  static void addRootAuditor(@NotNull Project project, @NotNull DataAuditor auditor, @NotNull Disposable parent) {
    addRootAuditor(project, auditor);
    Disposer.register(parent, () -> getRootAuditors(project).remove(auditor));
  }

  static @NotNull List<DataAuditor> getRootAuditors(@NotNull Project project) {
    synchronized (ROOT_AUDITORS) {
      List<DataAuditor> list = project.getUserData(ROOT_AUDITORS);
      if (list == null) {
        list = new CopyOnWriteArrayList<>();
        project.putUserData(ROOT_AUDITORS, list);
      }
      return list;
    }
  }

  /** The producing side of a bus, so that an owner can report to its own listeners as an engine would. */
  static @NotNull Producing shortCircuit(@NotNull Consuming bus) {
    return (Producing)bus;
  }
}
