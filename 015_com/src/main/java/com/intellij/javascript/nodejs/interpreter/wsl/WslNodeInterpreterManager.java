package com.intellij.javascript.nodejs.interpreter.wsl;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.wsl.WSLCommandLineOptions;
import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.execution.wsl.WSLDistributionLegacy;
import com.intellij.execution.wsl.WSLUtil;
import com.intellij.execution.wsl.WslDistributionManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.NullableConsumer;
import com.intellij.util.concurrency.SequentialTaskExecutor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.SemVer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "WslNodeInterpreters", storages = @Storage(value = "other.xml", roamingType = RoamingType.DISABLED))
public class WslNodeInterpreterManager implements PersistentStateComponent<Element> {
  private static final Logger LOG = Logger.getInstance(WslNodeInterpreterManager.class);

  private static final String PREFIX = "wsl://";
  private static final String INTERPRETERS_TAG_NAME = "wsl-interpreters";
  private static final String INTERPRETER_TAG_NAME = "wsl-interpreter";
  private static final String DISTRIBUTION_ATTR_NAME = "distribution";
  private static final String PATH_ATTR_NAME = "path";

  private final ExecutorService myExecutorService = SequentialTaskExecutor.createSequentialApplicationPoolExecutor("WslNodeInterpreter Pool");
  /**
   * Null until loadState or setInterpreters runs; while null, getState returns null so nothing is
   * written, and getInterpreters returns an empty list.
   */
  private volatile List<WslNodeInterpreter> myInterpreters;
  private volatile Distributions myDistributions;
  /**
   * Holds at most one in-flight fetch per interpreter; the fetch task removes its own entry when
   * it finishes.
   */
  private final ConcurrentMap<WslNodeInterpreter, Future<SemVer>> myRunningFetches = new ConcurrentHashMap<>();
  /**
   * The Ref wrapper separates a finished attempt that found no version (a Ref holding null) from
   * an interpreter never fetched (no entry, so get returns null).
   */
  private final ConcurrentMap<WslNodeInterpreter, Ref<SemVer>> myVersionCache = new ConcurrentHashMap<>();
  /**
   * Raised only by the background full listing; after that, findDistribution returns null for
   * unknown ids instead of building a distribution from the id.
   */
  private volatile boolean myAllDistributionsFetched = false;

  @Nullable
  @Override
  public Element getState() {
    List<WslNodeInterpreter> interpreters = myInterpreters;
    if (interpreters == null) {
      return null;
    }
    Element parent = new Element(INTERPRETERS_TAG_NAME);
    for (WslNodeInterpreter interpreter : interpreters) {
      Element interpreterElement = new Element(INTERPRETER_TAG_NAME);
      interpreterElement.setAttribute(DISTRIBUTION_ATTR_NAME, interpreter.getWslDistributionId());
      interpreterElement.setAttribute(PATH_ATTR_NAME, interpreter.getWslInterpreterPath());
      parent.addContent(interpreterElement);
    }
    return parent;
  }

  @Override
  public void loadState(@NotNull Element state) {
    List<Element> children = state.getChildren(INTERPRETER_TAG_NAME);
    List<WslNodeInterpreter> interpreters = new ArrayList<>();
    for (Element interpreterElement : children) {
      String distributionId = interpreterElement.getAttributeValue(DISTRIBUTION_ATTR_NAME);
      String interpreterPath = interpreterElement.getAttributeValue(PATH_ATTR_NAME);
      // Elements missing either attribute are dropped without a warning.
      if (distributionId != null && interpreterPath != null) {
        interpreters.add(new WslNodeInterpreter(distributionId, interpreterPath));
      }
    }
    setInterpreters(interpreters);
  }

  public void setInterpreters(@NotNull List<WslNodeInterpreter> interpreters) {
    myInterpreters = interpreters;
  }

  String getReferenceName(@NotNull WslNodeInterpreter interpreter) {
    return PREFIX + interpreter.getWslDistributionId() + "@" + interpreter.getWslInterpreterPath();
  }

  @Nullable
  public WslNodeInterpreter findByReferenceName(@NotNull String referenceName) {
    if (referenceName.startsWith(PREFIX)) {
      int distInd = referenceName.indexOf("@", PREFIX.length());
      if (distInd > 0) {
        String wslId = referenceName.substring(PREFIX.length(), distInd);
        String path = referenceName.substring(distInd + 1);
        return new WslNodeInterpreter(wslId, path);
      }
    }
    return null;
  }

  @NotNull
  Distributions updateAvailableDistributionsAndGet(boolean fetchFromWslList) {
    // Building a Distributions queries WSL synchronously, and the new snapshot replaces the shared
    // one for all later lookups.
    Distributions distributions = new Distributions(fetchFromWslList);
    myDistributions = distributions;
    return distributions;
  }

  @Nullable
  WSLDistribution findDistribution(@NotNull WslNodeInterpreter interpreter) {
    // The first call takes the quick list and queues a full listing; until that is done, a
    // distribution is built from the stored id when the lookup finds none, so the result is
    // non-null even if the id is not listed yet.
    Distributions distributions = myDistributions;
    if (distributions == null) {
      distributions = updateAvailableDistributionsAndGet(false);
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        // The slow full listing runs off the caller's thread, and the quick snapshot serves
        // lookups until it is done.
        myDistributions = updateAvailableDistributionsAndGet(true);
        myAllDistributionsFetched = true;
      });
    }
    WSLDistribution distribution = distributions.findById(interpreter.getWslDistributionId());
    return myAllDistributionsFetched || distribution != null ? distribution : new WSLDistribution(interpreter.getWslDistributionId());
  }


  @NotNull
  public List<WslNodeInterpreter> getInterpreters() {
    return ContainerUtil.notNullize(myInterpreters);
  }

  @Nullable
  public Ref<SemVer> getCachedVersion(@NotNull WslNodeInterpreter interpreter) {
    return myVersionCache.get(interpreter);
  }

  public void fetchVersion(@NotNull WslNodeInterpreter interpreter, @Nullable NullableConsumer<? super SemVer> consumer) {
    // The fetch is started or joined even without a consumer, so a null consumer only fills the
    // cache.
    Future<SemVer> future = getOrCreateFetch(interpreter);
    if (consumer != null) {
      // Because the executor is sequential and the fetch task was queued earlier, it runs before
      // this waiting task, so future.get() never waits on a task queued behind it.
      myExecutorService.execute(() -> {
        SemVer version = null;
        try {
          version = future.get();
        }
        catch (InterruptedException e) {
          LOG.warn("Fetch interrupted", e);
        }
        catch (ExecutionException e) {
          LOG.warn("Fetch failed", e);
        }
        // When the wait is interrupted or fails, the consumer still runs and receives null.
        consumer.consume(version);
      });
    }
  }

  @NotNull
  private Future<SemVer> getOrCreateFetch(@NotNull WslNodeInterpreter interpreter) {
    // The task is built before the map check; if another fetch for this interpreter is already
    // registered, this one is dropped without running.
    FutureTask<SemVer> newFetch = new FutureTask<>(() -> {
      SemVer version = null;
      try {
        version = doFetchVersion(interpreter);
      }
      catch (Throwable t) {
        LOG.warn("Failed to fetch version for " + interpreter, t);
      }
      finally {
        // The cache is written even on failure, as a Ref to null. The running entry is removed
        // afterwards, so a later fetchVersion starts a new process.
        myVersionCache.put(interpreter, Ref.create(version));
        myRunningFetches.remove(interpreter);
      }
      return version;
    });
    // putIfAbsent checks and registers in one atomic step, so callers racing on one interpreter
    // share one process.
    Future<SemVer> running = myRunningFetches.putIfAbsent(interpreter, newFetch);
    if (running != null) {
      return running;
    }
    myExecutorService.execute(newFetch);
    return newFetch;
  }

  private static SemVer doFetchVersion(@NotNull WslNodeInterpreter interpreter) throws com.intellij.execution.ExecutionException {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    commandLine.withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE);
    commandLine.withCharset(StandardCharsets.UTF_8);
    commandLine.setExePath(interpreter.getWslInterpreterPath());
    commandLine.addParameter("--version");
    WSLDistribution distribution = interpreter.getDistribution();
    if (distribution == null) {
      throw new RuntimeException("WSL " + interpreter.getWslDistributionId() + " is not available");
    }
    // The interpreter path is a Linux path, so the command is rewritten by the distribution to run
    // inside it.
    commandLine = distribution.patchCommandLine(commandLine, null, new WSLCommandLineOptions());
    CapturingProcessHandler processHandler = new CapturingProcessHandler(commandLine);
    // After 5,000 ms the process counts as timed out. A timeout or a non-zero exit returns null
    // rather than throwing.
    ProcessOutput output = processHandler.runProcess(5_000);
    if (output.isTimeout()) {
      LOG.info("Cannot fetch version: timed out (" + commandLine.getCommandLineString() + ")");
      return null;
    }
    if (output.getExitCode() != 0) {
      LOG.info("Cannot fetch version: non-zero exit code " + output.getExitCode() + " (" + commandLine.getCommandLineString() + "), " +
               "stdout: " + output.getStdout() + ", stderr: " + output.getStderr());
      return null;
    }
    List<String> lines = output.getStdoutLines(true);
    for (String line : lines) {
      // The first line that parses wins. Example: "v18.17.0" loses its leading "v", becomes
      // "18.17.0" and parses.
      SemVer version = SemVer.parseFromText(StringUtil.trimStart(line, "v"));
      if (version != null) {
        return version;
      }
    }
    LOG.info("Cannot parse version from '" + lines + "' (" + commandLine.getCommandLineString() + ")");
    return null;
  }

  @NotNull
  public static WslNodeInterpreterManager getInstance() {
    return ApplicationManager.getApplication().getService(WslNodeInterpreterManager.class);
  }

  /**
   * A snapshot of distributions taken at construction, with lookup by either the getId or the
   * getMsId value.
   */
  static class Distributions {
    private final List<WSLDistribution> myDistributions;
    private final Map<String, WSLDistribution> myDistributionMap;

    Distributions(boolean fetchFromWslList) {
      if (fetchFromWslList) {
        // True asks WslDistributionManager for the installed distributions; false takes
        // WSLUtil.getAvailableDistributions.
        myDistributions = WslDistributionManager.getInstance().getInstalledDistributions();
      }
      else {
        myDistributions = WSLUtil.getAvailableDistributions();
      }

      List<WSLDistribution> all = new ArrayList<>(myDistributions);
      // The legacy distribution, when present, can be found by id but is not part of
      // getDistributions().
      ContainerUtil.addIfNotNull(all, WSLDistributionLegacy.getInstance());
      Map<String, WSLDistribution> msIdMap = ContainerUtil.newMapFromValues(all.iterator(), d -> d.getId());
      Map<String, WSLDistribution> idMap = ContainerUtil.newMapFromValues(all.iterator(), d -> d.getMsId());
      myDistributionMap = new HashMap<>();
      myDistributionMap.putAll(msIdMap);
      // Entries keyed by getMsId are added last, so they overwrite entries keyed by getId when the
      // two keys are equal.
      myDistributionMap.putAll(idMap);
    }

    @NotNull
    public List<WSLDistribution> getDistributions() {
      return myDistributions;
    }

    @Nullable
    public WSLDistribution findById(@NotNull String id) {
      return myDistributionMap.get(id);
    }
  }
}
