/*
 * Runs the final migration on a three-record file read through BravaVia, using picks recorded in
 * the two mapping tables. It then reads the written MARC file back with marc4j to check which
 * records were written and which fields they got.
 */
package cyrario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import IxmeVan.MapingExemplarDTO;
import IxmeVan.MapingTagsDTO;

import bravaVia.BravaVia;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.marc4j.MarcStreamReader;
import org.marc4j.marc.DataField;
import org.marc4j.marc.Record;

/**
 * The migration as the final window runs it, after the picks of the two mapping windows.
 */
public class CyraRioFinalizarTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    /**
     * This returns subfield a of the given occurrence of a tag. It throws if that occurrence is
     * missing or has no subfield a.
     */
    private static String campo(Record record, String tag, int ocorrencia) {
        return ((DataField) record.getVariableFields(tag).get(ocorrencia)).getSubfield('a').getData();
    }

    @Test
    public void writesOneMarcRecordPerPairedRecordAndSkipsTheOthers() throws Exception {
        File xml = pasta.newFile("acervo.xml");
        Files.write(xml.toPath(), String.join("\n", "<ISIS>",
                "<RECORD>", "<Tag_245>Dom Casmurro</Tag_245>", "<Tag_100>Assis, Machado de</Tag_100>",
                "<Tag_90>869.3 A848d</Tag_90>", "<Tag_949>12345</Tag_949>", "</RECORD>",
                "<RECORD>", "<Tag_500>só uma nota</Tag_500>", "</RECORD>",
                "<RECORD>", "<Tag_245>Memórias póstumas</Tag_245>", "<Tag_100>Assis, Machado de</Tag_100>",
                "<Tag_100>Outro, Autor</Tag_100>", "<Tag_949>12346</Tag_949>", "</RECORD>",
                "</ISIS>").getBytes(StandardCharsets.UTF_8));
        // The file is read without the error check, which loads the records that gravarRegistros
        // later writes.
        BravaVia.lerRegistros(xml.getPath(), false);

        MapingTagsDTO.clearStatic();
        // The pick's value comes from the third record, yet the first record also gets a 245.
        // Pairing therefore goes by tag name, not by value.
        MapingTagsDTO.setOptionSelectedUser(1, "Tag_245=Memórias póstumas");
        MapingTagsDTO.setOptionSelectedMarc(1, 59);
        MapingTagsDTO.setOptionSelectedUser(2, "Tag_100=Assis, Machado de");
        MapingTagsDTO.setOptionSelectedMarc(2, 21);
        // opening the holdings window pairs the first window's picks
        new MapingExemplarDTO().getTagMapExemplar();
        // The holdings tables are cleared after the pairing call and before the holdings picks are
        // recorded.
        MapingExemplarDTO.clearStatic();
        MapingExemplarDTO.setOptionSelectedUser(1, "Tag_90", "Tag_90=869.3 A848d");
        MapingExemplarDTO.setOptionSelectedMarc(1, 0, "Classificação");
        MapingExemplarDTO.setOptionSelectedUser(2, "Tag_949", "Tag_949=12345");
        MapingExemplarDTO.setOptionSelectedMarc(2, 29, "Tombo Patrimonial");

        File marc = pasta.newFile("acervo.mrc");
        // The result is {written, skipped}: two records carry paired tags, while the record
        // holding only Tag_500 is skipped.
        assertArrayEquals(new int[]{2, 1}, CyraRioFinalizar.gravarRegistros(marc));

        MarcStreamReader reader = new MarcStreamReader(new FileInputStream(marc), "UTF-8");
        Record primeiro = reader.next();
        // Leader positions 5 to 7 hold the record status, type and bibliographic level, here
        // "nam".
        assertEquals("nam", primeiro.getLeader().marshal().substring(5, 8));
        assertEquals("Dom Casmurro", campo(primeiro, "245", 0));
        assertEquals("Assis, Machado de", campo(primeiro, "100", 0));
        // The holdings pair of Tag_90 with "Classificação" lands in field 090.
        assertEquals("869.3 A848d", campo(primeiro, "090", 0));
        assertEquals("12345", campo(primeiro, "949", 0));
        Record segundo = reader.next();
        assertFalse(reader.hasNext());
        assertEquals("Memórias póstumas", campo(segundo, "245", 0));
        // The record has two Tag_100 elements, which become two 100 fields in file order.
        List campos100 = segundo.getVariableFields("100");
        assertEquals(2, campos100.size());
        assertEquals("Outro, Autor", campo(segundo, "100", 1));
        // The second record has no Tag_90, so it gets no 090 field even though the pair exists.
        assertEquals(0, segundo.getVariableFields("090").size());
    }
}
