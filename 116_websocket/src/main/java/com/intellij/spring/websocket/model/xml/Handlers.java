package com.intellij.spring.websocket.model.xml;

/**
 * The handlers element, the XML form of enabling WebSocket support.
 */
public interface Handlers extends SpringWebSocketBean {
}
