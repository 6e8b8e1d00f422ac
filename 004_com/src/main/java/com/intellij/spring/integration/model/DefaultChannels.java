/*
 * Pairs each channel that the code treats as present by default with its bean name and
 * implementing class, such as errorChannel backed by PublishSubscribeChannel.
 */
package com.intellij.spring.integration.model;

import org.jetbrains.annotations.NonNls;

/**
 * The channels that Spring Integration declares in every application context.
 */
enum DefaultChannels {
  NULL_CHANNEL("org.springframework.integration.channel.NullChannel", "nullChannel"),
  ERROR_CHANNEL("org.springframework.integration.channel.PublishSubscribeChannel", "errorChannel");

  @NonNls final String classname;
  @NonNls final String name;

  DefaultChannels(String classname, String name) {
    this.classname = classname;
    this.name = name;
  }
}
