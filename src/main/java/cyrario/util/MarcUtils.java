package cyrario.util;

import cyrario.enums.MaterialType;

import org.marc4j.marc.Leader;
import org.marc4j.marc.MarcFactory;

public class MarcUtils {

    /**
     * Builds a 24-character MARC 21 leader: the status code at position 5, the material's type of
     * record and bibliographic level at 6 and 7, Unicode coding ('a') at 9, then the usual
     * indicator and subfield counts (2), AACR 2 form ('a') at 18 and the entry map "4500". The
     * record length and base address stay zero until the record is written.
     */
    public static Leader createBasicLeader(MaterialType mt, RecordStatus status) {
        return MarcFactory.newInstance().newLeader("00000" + status.getCode() + mt.getTypeOfRecord()
                + mt.getBibliographicLevel() + " a2200000 a 4500");
    }
}
