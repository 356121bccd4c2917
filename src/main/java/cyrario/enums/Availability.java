/*
 * Availability states, each carrying a label key string and exposing its declaration position
 * through getOrdinal: AVAILABLE is 0 and UNAVAILABLE is 1.
 */
package cyrario.enums;

public enum Availability {

    AVAILABLE("LABEL_AVAILABLE"),
    UNAVAILABLE("LABEL_UNAVAILABLE");

    private String label;

    private Availability(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    public final int getOrdinal() {
        return this.ordinal();
    }
}
