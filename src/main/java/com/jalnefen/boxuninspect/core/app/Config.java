/*
 * Holds the compile-time debug switch that Logger reads before it writes anything.
 */
package com.jalnefen.boxuninspect.core.app;

public class Config {

    public static final boolean DEBUG = true;

}
