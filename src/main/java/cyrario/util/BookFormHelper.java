package cyrario.util;

import cyrario.enums.MaterialType;

import java.util.ArrayList;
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
        final List<DataField> list = new ArrayList<DataField>();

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
                        tagCounter = name.substring(5, 8);
                final List<DataField> dataFields = this.getTagList(list, tag);
                DataField dataField;
                try {
                    // The counter indexes fields already built with this tag. Any counter past the
                    // end starts a new field, which takes the next free index rather than the
                    // counter's value.
                    dataField = dataFields.get(Integer.parseInt(tagCounter));
                } catch (final IndexOutOfBoundsException e) {
                    final String tagId = name.substring(2, 8);
                    // Indicators are read from "i1" and "i2" plus the tag and counter. A missing
                    // indicator becomes '_', and only the first character is used.
                    String ind1 = this.getValue(paramMap, "i1" + tagId);
                    String ind2 = this.getValue(paramMap, "i2" + tagId);
                    ind1 = ind1 == null ? "_" : ind1;
                    ind2 = ind2 == null ? "_" : ind2;
                    final char i1 = ind1.charAt(0), i2 = ind2.charAt(0);
                    dataField = factory.newDataField(tag, i1, i2);
                    list.add(dataField);
                }
                final Subfield subfield = factory.newSubfield(sfCode, value);
                dataField.addSubfield(subfield);
            }
        }

        return list;
    }

    private final List<DataField> getTagList(List<DataField> list, String tag) {
        final List<DataField> tags = new ArrayList<DataField>();
        for (final DataField field : list) {
            if (field.getTag().equals(tag)) {
                tags.add(field);
            }
        }
        return tags;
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
