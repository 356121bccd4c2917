/*
 * Record statuses, each with a one-character code: NEW is 'n' and CORRECTED is 'c'.
 */
package cyrario.util;

public enum RecordStatus {

    NEW('n'),
    CORRECTED('c');

    private char code;

    RecordStatus(char code) {

        this.code = code;
    }

    public char getCode() {

        return this.code;
    }
}
