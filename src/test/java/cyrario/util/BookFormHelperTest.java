/*
 * Checks how BookFormHelper.formToRecord turns a flat form map into a marc4j Record. The keys
 * carry a subfield letter, a tag and a three-digit counter, each counter gives its own field, and
 * indicator keys start with "i1".
 */
package cyrario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cyrario.enums.MaterialType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.marc4j.marc.DataField;
import org.marc4j.marc.Record;

public class BookFormHelperTest {

    @Test
    public void formToRecordBuildsFieldsByCounterWithIndicatorsAndLeader() {
        Map form = new LinkedHashMap();
        form.put("ta245000abc", "Dom Casmurro");
        // Only the first element of an array value becomes subfield c.
        form.put("tc245000abc", new String[]{"Machado de Assis", "outro"});
        form.put("tb245000abc", "romance");
        form.put("i1245000", "1");
        form.put("ta650000abc", "Literatura");
        form.put("ta650001abc", "Romance brasileiro");
        // An empty value adds no subfield, which is why the first 650 has no x.
        form.put("tx650000abc", "");
        // This key has no trailing letters after its counter, and the test expects no 100 field
        // from it.
        form.put("ta100000", "nome curto demais");
        Record record = new BookFormHelper().formToRecord(form, MaterialType.BOOK, RecordStatus.NEW);

        // For a BOOK, leader positions 5 to 7 are expected to be "nam".
        assertEquals("nam", record.getLeader().marshal().substring(5, 8));
        DataField titulo = (DataField) record.getVariableField("245");
        assertEquals('1', titulo.getIndicator1());
        // No indicator 2 key is given, so the indicator is '_'.
        assertEquals('_', titulo.getIndicator2());
        assertEquals("Dom Casmurro", titulo.getSubfield('a').getData());
        assertEquals("romance", titulo.getSubfield('b').getData());
        assertEquals("Machado de Assis", titulo.getSubfield('c').getData());
        List<DataField> assuntos = (List) record.getVariableFields("650");
        assertEquals(2, assuntos.size());
        assertEquals("Romance brasileiro", assuntos.get(1).getSubfield('a').getData());
        assertNull(assuntos.get(0).getSubfield('x'));
        assertNull(record.getVariableField("100"));
    }

    @Test
    public void formToRecordKeysFieldsByTagAndCounterInAnyOrderAndTakesABlankIndicatorAsMissing() {
        Map form = new LinkedHashMap();
        // Fields come out in the order their tag and counter first appear: 650001 comes before
        // 650000. A 245 whose only value is empty gets no field, and a blank indicator 1 is taken
        // as missing and gives '_'.
        form.put("ta650001abc", "Romance brasileiro");
        form.put("ta245000abc", "");
        form.put("ta650000abc", "Literatura");
        form.put("ta245001abc", "Dom Casmurro");
        form.put("tx650001abc", "Século XIX");
        form.put("tb245001abc", "romance");
        form.put("i1245001", "");
        Record record = new BookFormHelper().formToRecord(form, MaterialType.BOOK, RecordStatus.NEW);

        assertEquals("[245 __$aDom Casmurro$bromance]", record.getVariableFields("245").toString());
        assertEquals("[650 __$aRomance brasileiro$xSéculo XIX, 650 __$aLiteratura]", record.getVariableFields("650").toString());
    }

    @Test
    public void formToRecordIsNullWhenNoParameterHasAValue() {
        Map form = new LinkedHashMap();
        form.put("ta245000abc", "");
        form.put("tb245000abc", new Object());
        // No entry holds a non-empty string, since the non-String value does not count, so the
        // result is null.
        assertNull(new BookFormHelper().formToRecord(form, MaterialType.BOOK, RecordStatus.CORRECTED));
    }
}
