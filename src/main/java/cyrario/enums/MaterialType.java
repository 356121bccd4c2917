package cyrario.enums;

/**
 * Each material carries the MARC 21 leader's type of record (position 6) and bibliographic level
 * (position 7).
 */
public enum MaterialType {

    BOOK('a', 'm');

    private char typeOfRecord;
    private char bibliographicLevel;

    private MaterialType(char typeOfRecord, char bibliographicLevel) {
        this.typeOfRecord = typeOfRecord;
        this.bibliographicLevel = bibliographicLevel;
    }

    public final char getTypeOfRecord() {
        return typeOfRecord;
    }

    public final char getBibliographicLevel() {
        return bibliographicLevel;
    }
}
