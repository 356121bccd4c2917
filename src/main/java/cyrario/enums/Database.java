/*
 * Two database targets, MAIN and WORK, carrying no data of their own.
 */
package cyrario.enums;

public enum Database {
    MAIN, WORK;
}
