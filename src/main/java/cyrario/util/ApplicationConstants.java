/*
 * Shared constants: a default splitter, the platform line separator, a FreeMARC record separator,
 * an admin code string and the MM_UNIT float factor.
 */
package cyrario.util;

public class ApplicationConstants {

    public static final String DEFAULT_SPLITTER = "|";
    public static final String LINE_BREAK = System.getProperty("line.separator");
    public static final String FREEMARC_RECORD_SEPARATOR = "#===";
    public static final String CODE_ADMIN = "10001";
    public static final float MM_UNIT = 2.8346457f;
}
