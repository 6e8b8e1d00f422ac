// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.integration.constants;

import java.util.List;

/** The Spring Integration endpoint annotations, by the side of the channels they name (as 004_com's endpoints read them). */
public interface SpringIntegrationAnnotationsConstants {
  String PACKAGE = "org.springframework.integration.annotation.";

  /** Endpoints with an input channel: they consume messages. */
  List<String> MESSAGE_CONSUMERS = List.of(PACKAGE + "Aggregator", PACKAGE + "BridgeFrom", PACKAGE + "Filter", PACKAGE + "Gateway",
                                           PACKAGE + "Router", PACKAGE + "ServiceActivator", PACKAGE + "Splitter", PACKAGE + "Transformer");

  /** Endpoints with an output channel: they produce messages. */
  List<String> MESSAGE_PRODUCERS = List.of(PACKAGE + "Aggregator", PACKAGE + "BridgeTo", PACKAGE + "Filter", PACKAGE + "Gateway",
                                           PACKAGE + "InboundChannelAdapter", PACKAGE + "Publisher", PACKAGE + "Router",
                                           PACKAGE + "ServiceActivator", PACKAGE + "Splitter", PACKAGE + "Transformer");
}
