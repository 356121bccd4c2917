package cyrario.util;

import cyrario.enums.MaterialType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.marc4j.marc.DataField;
import org.marc4j.marc.MarcFactory;
import org.marc4j.marc.Record;
import org.marc4j.marc.Subfield;

public class BookFormHelper {

    /**
     * Returns null when no field parameter has a non-empty value, so an empty record is never
     * built.
     */
    public final Record formToRecord(Map<String, String> paramMap, MaterialType mt, RecordStatus status) {
        final List<DataField> datafields = this.getDataFields(paramMap);
        if (datafields == null || datafields.isEmpty()) {
            return null;
        }
        final MarcFactory factory = MarcFactory.newInstance();
        final Record record = factory.newRecord();
        record.setLeader(MarcUtils.createBasicLeader(mt, status));
        for (final DataField datafield : datafields) {
            record.addVariableField(datafield);
        }
        return record;
    }

    private final List<DataField> getDataFields(Map<String, String> paramMap) {
        final MarcFactory factory = MarcFactory.newInstance();
        // in the order the fields are started
        final Map<String, DataField> fields = new LinkedHashMap<String, DataField>();

        for (final String name : paramMap.keySet()) {
            // Field names have exactly 11 characters: "t", subfield code, three-digit tag,
            // three-digit counter, then three unread characters. For example, a name starting
            // "ta245001" gives subfield 'a', tag "245", counter 1.
            if (name.startsWith("t") && name.length() == 11) {
                final String value = this.getValue(paramMap, name);
                if (value == null || value.isEmpty()) {
                    continue;
                }
                final char sfCode = name.charAt(1);
                final String tag = name.substring(2, 5),
                        tagId = name.substring(2, 8);
                // The tag and its counter name one field, whatever the order of the parameters
                // and whichever counters are left empty; the first parameter of a field starts it.
                DataField dataField = fields.get(tagId);
                if (dataField == null) {
                    // Indicators are read from "i1" and "i2" plus the tag and counter. A missing
                    // or empty indicator becomes '_', and only the first character is used.
                    String ind1 = this.getValue(paramMap, "i1" + tagId);
                    String ind2 = this.getValue(paramMap, "i2" + tagId);
                    ind1 = ind1 == null || ind1.isEmpty() ? "_" : ind1;
                    ind2 = ind2 == null || ind2.isEmpty() ? "_" : ind2;
                    final char i1 = ind1.charAt(0), i2 = ind2.charAt(0);
                    dataField = factory.newDataField(tag, i1, i2);
                    fields.put(tagId, dataField);
                }
                final Subfield subfield = factory.newSubfield(sfCode, value);
                dataField.addSubfield(subfield);
            }
        }

        return new ArrayList<DataField>(fields.values());
    }

    private final String getValue(Map<String, String> paramMap, String key) {
        final Object objValue = paramMap.get(key);
        // Values are checked at runtime. A String[] yields its first element, a String is returned
        // as is, and anything else yields null.
        if (objValue instanceof String[]) {
            return ((String[]) objValue)[0];
        } else if (objValue instanceof String) {
            return (String) objValue;
        } else {
            return null;
        }
    }
}
