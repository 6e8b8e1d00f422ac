// Stand-in for the host platform: only what the parts call.
package com.intellij.rt.jasper2;

/** The JSP validation runner that the build process runs (the stand-in holds no runner: it only marks its jar). */
public class Jasper2Runner {
}
