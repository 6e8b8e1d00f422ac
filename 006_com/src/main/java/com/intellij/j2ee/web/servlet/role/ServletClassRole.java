package com.intellij.j2ee.web.servlet.role;

import com.intellij.javaee.model.xml.web.Servlet;

/** The part a class plays as the class of a servlet that a web.xml declares. */
public class ServletClassRole {
  private final Servlet myServlet;

  public ServletClassRole(Servlet servlet) {
    myServlet = servlet;
  }

  public Servlet getServlet() {
    return myServlet;
  }
}
