package com.intellij.javaee.application;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JavaeeDescriptorUtilTest {
  @Test
  void xmlNames() {
    // a first character that cannot start a name, and characters allowed in no name, become '_'
    assertEquals("_app", JavaeeDescriptorUtil.convertNameToXmlName("1app"));
    assertEquals("my_shop-Web.1", JavaeeDescriptorUtil.convertNameToXmlName("my shop-Web.1"));
    assertEquals("", JavaeeDescriptorUtil.convertNameToXmlName(""));
  }
}
