// Stand-in for the host platform: only what the parts call.
package com.selradex.testing;

public enum OutputType { STDOUT, STDERR, SYSTEM }
