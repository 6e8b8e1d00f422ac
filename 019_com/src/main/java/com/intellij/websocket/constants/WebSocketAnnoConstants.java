package com.intellij.websocket.constants;

/**
 * The javax.websocket interfaces whose first type argument names the type a decoder or encoder handles.
 */
public final class WebSocketAnnoConstants {
  public static final String[] TEXT_DECODERS = {"javax.websocket.Decoder.Text", "javax.websocket.Decoder.TextStream"};
  public static final String[] BINARY_DECODERS = {"javax.websocket.Decoder.Binary", "javax.websocket.Decoder.BinaryStream"};
  public static final String[] ENCODERS = {"javax.websocket.Encoder.Text", "javax.websocket.Encoder.TextStream",
    "javax.websocket.Encoder.Binary", "javax.websocket.Encoder.BinaryStream"};

  private WebSocketAnnoConstants() {
  }
}
