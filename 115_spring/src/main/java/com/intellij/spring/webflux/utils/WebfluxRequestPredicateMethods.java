/*
 * Pairs each RequestPredicates method name that SpringWebfluxUtil looks up with the HTTP request
 * method that the mappings it finds should carry.
 */
package com.intellij.spring.webflux.utils;

import com.intellij.spring.web.mvc.jam.RequestMethod;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public enum WebfluxRequestPredicateMethods {
  GET("GET", RequestMethod.GET),
  HEAD("HEAD", RequestMethod.HEAD),
  POST("POST", RequestMethod.POST),
  PUT("PUT", RequestMethod.PUT),
  PATCH("PATCH", RequestMethod.PATCH),
  DELETE("DELETE", RequestMethod.DELETE),
  OPTIONS("OPTIONS", RequestMethod.OPTIONS);

  private final String myMethodName;
  private final RequestMethod myType;

  /**
   * methodName must match the RequestPredicates method name exactly, because it is passed to
   * findMethodsByName.
   */
  WebfluxRequestPredicateMethods(@NotNull String methodName,@NotNull RequestMethod type) {
    myMethodName = methodName;
    myType = type;
  }

  /**
   * Builds a new set of the seven method names, from "GET" through "OPTIONS", on every call.
   */
  public static Set<String> methodNames() {
    return Arrays.stream(values()).map(WebfluxRequestPredicateMethods::getMethodName).collect(Collectors.toSet());
  }

  @NotNull
  String getMethodName() {
    return myMethodName;
  }

  @NotNull
  RequestMethod getType() {
    return myType;
  }
}
