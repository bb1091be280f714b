package jp.co.prilevia.brave;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "jp.co.prilevia.brave";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "Product";
    public static final int VERSION_CODE = 154;
    public static final String VERSION_NAME = "1.9.9";
    
	public static final boolean isDebug = Boolean.parseBoolean("false");
	public static final boolean needReleaseBuildLog = Boolean.parseBoolean("false");
}
