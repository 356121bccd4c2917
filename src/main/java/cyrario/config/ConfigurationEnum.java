/*
 * Constants naming the configuration settings: library names, money locale, fine amount, colours,
 * paging, digital media and asset prefix.
 */
package cyrario.config;

public enum ConfigurationEnum {

    LIBRARY_NAME,
    LIBRARY_SUBNAME,
    MONEY_LOCALE,
    FINE_AMOUNT,
    BORDER_COLOR,
    HEADER_COLOR,
    BACKGROUND_COLOR,
    BACKGROUND_LIGHT_COLOR,
    RECORDS_PER_PAGE,
    DIGITAL_MEDIA,
    ASSET_PREFIX,

}
