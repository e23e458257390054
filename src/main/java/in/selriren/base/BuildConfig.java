package in.selriren.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "in.selriren.base";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_SERVER_IP_ADDRESS = "exam.learning.example";
  public static final String BASE_SERVICE_URL = "https://exam.learning.example/Portal/rest/";
  public static final int DATABASE_VERSION = 97;
  public static final java.lang.String VERSION_NAME = "9.6";
  public static final int VERSION_CODE = 896;
}
