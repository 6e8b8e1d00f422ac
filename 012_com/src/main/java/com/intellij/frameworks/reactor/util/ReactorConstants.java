/*
 * Holds the fully qualified names of Reactor and Reactive Streams types and the simple names of
 * Reactor operators and factory methods as string constants, so other code can match classes and
 * calls by name. Two collections group some of them: the three root publisher types as a list and
 * the transform-style operator names as a set. Both collections are built immutable once, when the
 * class loads.
 */
package com.intellij.frameworks.reactor.util;

import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;

@NonNls
public final class ReactorConstants {

  /**
   * Private constructor keeps the class from being instantiated; every member is static.
   */
  private ReactorConstants() {}

  public static final String FLUX = "reactor.core.publisher.Flux";
  public static final String MONO = "reactor.core.publisher.Mono";
  public static final String PARALLEL_FLUX = "reactor.core.publisher.ParallelFlux";

  public static final String CORE_PUBLISHER = "reactor.core.CorePublisher";

  public static final String SUBSCRIBER = "org.reactivestreams.Subscriber";
  public static final String PUBLISHER = "org.reactivestreams.Publisher";
  public static final String PROCESSOR = "org.reactivestreams.Processor";
  public static final String SUBSCRIPTION = "org.reactivestreams.Subscription";

  public static final String STEP_VERIFIER = "reactor.test.StepVerifier";
  /**
   * The StepVerifier step types are nested, so their names use a dot before the nested name (the
   * canonical form), not the binary form with a dollar sign.
   */
  public static final String STEP = "reactor.test.StepVerifier.Step";
  public static final String FIRST_STEP = "reactor.test.StepVerifier.FirstStep";
  public static final String LAST_STEP = "reactor.test.StepVerifier.LastStep";
  public static final String SCHEDULERS = "reactor.core.scheduler.Schedulers";
  public static final String SCHEDULER = "reactor.core.scheduler.Scheduler";

  public static final String CONTEXT = "reactor.util.context.Context";

  /**
   * Paired with the init method name below, just as HOOKS pairs with the onOperatorDebug name.
   */
  public static final String REACTOR_DEBUG_AGENT = "reactor.tools.agent.ReactorDebugAgent";
  public static final String HOOKS = "reactor.core.publisher.Hooks";

  public static final List<String> ALL_REACTIVE_ROOT_TYPES = ContainerUtil.immutableList(
    FLUX, MONO, PARALLEL_FLUX
  );

  /**
   * Operator and factory names are simple names with no owning type, so matching one of them does
   * not by itself tell which class declares the method.
   */
  public static final String MAP_METHOD = "map";
  public static final String FILTER_METHOD = "filter";
  public static final String HANDLE_METHOD = "handle";
  public static final String FLAT_MAP_METHOD = "flatMap";
  public static final String CREATE_FACTORY = "create";
  public static final String USING_FACTORY = "using";
  public static final String GENERATE_FACTORY = "generate";
  public static final String NEXT_METHOD = "next";
  public static final String ERROR_METHOD = "error";
  public static final String VERIFY_METHOD = "verify";
  public static final String VERIFY_COMPLETE_METHOD = "verifyComplete";

  public static final String SUBSCRIBE_ON_METHOD = "subscribeOn";
  public static final String PUBLISH_ON_METHOD = "publishOn";
  public static final String DELAY_ELEMENT_METHOD = "delayElement";
  public static final String DELAY_ELEMENTS_METHOD = "delayElements";
  public static final String DELAY_SEQUENCE_METHOD = "delaySequence";
  public static final String DELAY_SUBSCRIPTION_METHOD = "delaySubscription";
  public static final String RUN_ON_METHOD = "runOn";
  public static final String DELAY_FACTORY = "delay";
  public static final String INTERVAL_FACTORY = "interval";

  public static final String THEN_METHOD = "then";
  public static final String THEN_MANY_METHOD = "thenMany";

  public static final String REACTOR_DEBUG_AGENT_INIT_METHOD = "init";
  public static final String HOOKS_ON_OPERATOR_DEBUG_METHOD = "onOperatorDebug";

  /**
   * Several entries, such as expand or switchMap, exist only as literals here and have no constant
   * of their own. A lookup is an exact, case-sensitive string match.
   */
  public static final Set<String> TRANSFORM_METHODS = ContainerUtil.immutableSet(
    MAP_METHOD,
    FLAT_MAP_METHOD,
    "expand",
    "expandDeep",
    "flatMapIterable",
    "flatMapDelayError",
    "flatMapSequential",
    "flatMapSequentialDelayError",
    "switchMap",
    "transform",
    "zipWith",
    HANDLE_METHOD
  );
}
