/*
 * Permission name strings kept as compile-time constants in a nested class for static reference.
 */
package com.selririx.compatibility;

public final class Manifest {
  public static final class permission {
    public static final String readPERMISSION = "com.ibm.inapplink.readPERMISSION";
    public static final String writePERMISSION = "com.ibm.inapplink.writePERMISSION";
  }
}
