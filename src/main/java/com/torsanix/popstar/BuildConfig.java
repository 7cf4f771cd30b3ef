package com.torsanix.popstar;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
