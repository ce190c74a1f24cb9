package fr.pelneno.free.version.bcbdexther;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "fr.pelneno.free.version.bcbdexther";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.6.0";
  public static final int VERSION_CODE = 45;
}
