/*
 * Gathers string constants for Project Reactor: fully qualified names of its publisher, test,
 * scheduler, context and debugging types, and the simple names of operators and factories, plus
 * two immutable sets that group some of them. Every member is static, and the class cannot be
 * instantiated.
 */
package com.intellij.reactivestreams.reactor.util;

import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NonNls;

@NonNls
public final class ReactorConstants {

  public static final String FRAMEWORK_NAME = "Reactor";

  /**
   * Private so this constants holder is never instantiated.
   */
  private ReactorConstants() {
  }

  public static final String FLUX = "reactor.core.publisher.Flux";
  public static final String MONO = "reactor.core.publisher.Mono";
  public static final String PARALLEL_FLUX = "reactor.core.publisher.ParallelFlux";
  public static final String CONNECTABLE_FLUX = "reactor.core.publisher.ConnectableFlux";
  public static final String GROUPED_FLUX = "reactor.core.publisher.GroupedFlux";
  public static final String CORE_PUBLISHER = "reactor.core.CorePublisher";
  public static final String STEP_VERIFIER = "reactor.test.StepVerifier";
  /**
   * Nested types use the dotted canonical form, not the binary form with a dollar sign.
   */
  public static final String STEP = "reactor.test.StepVerifier.Step";
  public static final String FIRST_STEP = "reactor.test.StepVerifier.FirstStep";
  public static final String LAST_STEP = "reactor.test.StepVerifier.LastStep";
  public static final String SCHEDULERS = "reactor.core.scheduler.Schedulers";
  public static final String SCHEDULER = "reactor.core.scheduler.Scheduler";
  public static final String CONTEXT = "reactor.util.context.Context";
  public static final String REACTOR_DEBUG_AGENT = "reactor.tools.agent.ReactorDebugAgent";
  public static final String HOOKS = "reactor.core.publisher.Hooks";

  /**
   * Holds only the five publisher types; CorePublisher and StepVerifier are not members. The set
   * is built immutable, so attempts to change it fail.
   */
  public static final Set<String> ALL_REACTIVE_ROOT_TYPES =
    ContainerUtil.immutableSet(FLUX, MONO, PARALLEL_FLUX, CONNECTABLE_FLUX, GROUPED_FLUX);

  public static final String MAP_METHOD = "map";
  public static final String FILTER_METHOD = "filter";
  public static final String HANDLE_METHOD = "handle";
  public static final String FLAT_MAP_METHOD = "flatMap";

  /**
   * Static factory names, kept apart from the instance operator names above.
   */
  public static final String CREATE_FACTORY = "create"; //Flux.create()
  public static final String USING_FACTORY = "using"; //Flux.using()
  public static final String GENERATE_FACTORY = "generate"; //Flux.generate()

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
  /**
   * Named as factories, unlike the instance operators listed just before them.
   */
  public static final String DELAY_FACTORY = "delay";
  public static final String INTERVAL_FACTORY = "interval";
  public static final String THEN_METHOD = "then";
  public static final String THEN_MANY_METHOD = "thenMany";

  /**
   * These pair with REACTOR_DEBUG_AGENT and HOOKS above: init belongs to the agent class and
   * onOperatorDebug to Hooks.
   */
  public static final String REACTOR_DEBUG_AGENT_INIT_METHOD = "init";
  public static final String HOOKS_ON_OPERATOR_DEBUG_METHOD = "onOperatorDebug";

  /**
   * Twelve operator names. map, flatMap and handle come from the constants above, so their values
   * stay in step; the rest are literals. filter is not included.
   */
  public static final Set<String> TRANSFORM_METHODS = ContainerUtil.immutableSet(
    ReactorConstants.MAP_METHOD, ReactorConstants.FLAT_MAP_METHOD, "expand", "expandDeep",
    "flatMapIterable", "flatMapDelayError", "flatMapSequential", "flatMapSequentialDelayError",
    "switchMap", "transform", "zipWith", ReactorConstants.HANDLE_METHOD
  );
}
