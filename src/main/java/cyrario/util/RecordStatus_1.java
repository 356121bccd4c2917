package cyrario.util;

public enum RecordStatus_1 {

    /**
     * Same constants and codes as RecordStatus: 'n' and 'c'.
     */
    NEW('n'),
    CORRECTED('c');

    private char code;

    RecordStatus_1(char code) {

        this.code = code;
    }

    public char getCode() {

        return this.code;
    }
}
