/*
 * Tests the row-keyed pair tables of MapingTagsDTO (bibliographic window) and MapingExemplarDTO
 * (holdings window). Both classes keep their tables in static state, so each test first clears
 * them. Each test then records user and MARC picks by 1-based row and checks four things: repeats
 * are refused, rows are looked up, deletions renumber the rows, and the pairs are turned into
 * option maps. The contain methods answer true while a value is still free and false once it is
 * paired.
 */
package IxmeVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cyrario.util.MapUtil;
import cyrario.util.ParserXML;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the two windows' pair tables: rows are 1-based, as the windows record them.
 */
public class MapingDTOTest {

    /**
     * The tables are static and outlive each test instance, so without this reset one test's picks
     * would become another test's repeats.
     */
    @Before
    public void limpa() {
        MapingTagsDTO.clearStatic();
        MapingExemplarDTO.clearStatic();
    }

    @Test
    public void bibliographicPairsRefuseRepeatsNameTheRowAndPairByPosition() {
        MapingTagsDTO.setOptionSelectedUser(1, "Tag_245=Dom Casmurro");
        MapingTagsDTO.setOptionSelectedMarc(1, 59);
        MapingTagsDTO.setOptionSelectedUser(2, "Tag_100=Assis, Machado de");
        MapingTagsDTO.setOptionSelectedMarc(2, 21);
        // Row 3 repeats both the user tag of row 1 and its MARC index 59, so the test expects both
        // picks to be refused.
        MapingTagsDTO.setOptionSelectedUser(3, "Tag_245=outro valor");
        MapingTagsDTO.setOptionSelectedMarc(3, 59);

        // False means taken: Tag_245 is paired in row 1, and index 21 in row 2.
        assertFalse(MapingTagsDTO.containUser("Tag_245"));
        assertFalse(MapingTagsDTO.containMarc(21));
        MapingTagsDTO mapping = new MapingTagsDTO();
        // The position table stores the tag name without its "=value" part, which is why the
        // lookup uses "Tag_100".
        assertEquals(2, MapUtil.getKeyByValue(mapping.getMapPositionUser(), "Tag_100"));
        // The lookup still gives row 1, so the refused pick at row 3 did not overwrite the first
        // pair.
        assertEquals(1, MapUtil.getKeyByValue(mapping.getMapPositionMarc(), 59));
        // With three user and three MARC positions... the counts match, so the options are built
        // and keyed by the MARC index as a string, mapping to the user tag name.
        assertTrue(mapping.setOptionsUser());
        assertEquals("Tag_245", mapping.getOpcoesUsuario().get("59"));
        assertEquals("Tag_100", mapping.getOpcoesUsuario().get("21"));
    }

    @Test
    public void bibliographicRemovalAndUnequalCounts() {
        MapingTagsDTO mapping = new MapingTagsDTO();
        // A fresh instance over empty tables reports nothing picked.
        assertFalse(mapping.listBiggerThanZero());
        MapingTagsDTO.setOptionSelectedUser(1, "Tag_245=Dom Casmurro");
        MapingTagsDTO.setOptionSelectedUser(2, "Tag_100=Assis");
        MapingTagsDTO.setOptionSelectedMarc(1, 59);
        // There are two user picks against one MARC pick, so the counts differ and setOptionsUser
        // refuses, leaving opcoesUsuario empty.
        assertFalse(mapping.equalSizeList());
        assertFalse(mapping.setOptionsUser());
        assertTrue(mapping.getOpcoesUsuario().isEmpty());

        // Row 2 holds only a user pick, so deleting it leaves one pick on each side and frees
        // Tag_100.
        MapingTagsDTO.removeNode(2);
        assertTrue(mapping.equalSizeList());
        assertTrue(MapingTagsDTO.containUser("Tag_100"));
        // Deleting the last full row empties both tables and frees index 59 again.
        MapingTagsDTO.removeNode(1);
        assertFalse(mapping.listBiggerThanZero());
        assertTrue(MapingTagsDTO.containMarc(59));
    }

    @Test
    public void bibliographicDeletionsInTurnKeepThePairsTheTableShows() {
        MapingTagsDTO.setOptionSelectedUser(1, "Tag_245=Dom Casmurro");
        MapingTagsDTO.setOptionSelectedMarc(1, 59);
        MapingTagsDTO.setOptionSelectedUser(2, "Tag_100=Assis");
        MapingTagsDTO.setOptionSelectedMarc(2, 21);
        MapingTagsDTO.setOptionSelectedUser(3, "Tag_500=nota");
        MapingTagsDTO.setOptionSelectedMarc(3, 300);

        // Deleting row 1 shifts the old rows 2 and 3 up to rows 1 and 2, so the second
        // removeNode(2) deletes the Tag_500/300 pair. That leaves Tag_100/21 alone at row 1.
        MapingTagsDTO.removeNode(1);
        MapingTagsDTO.removeNode(2);

        MapingTagsDTO mapping = new MapingTagsDTO();
        assertEquals("{1=Tag_100}", mapping.getMapPositionUser().toString());
        assertEquals("{1=21}", mapping.getMapPositionMarc().toString());
        assertTrue(mapping.setOptionsUser());
        assertEquals("{21=Tag_100}", mapping.getOpcoesUsuario().toString());
    }

    @Test
    public void holdingsPairsRefuseRepeatsNameTheRowAndRemoveALine() {
        // Holdings picks take the row, the tag name and the "tag=value" text; MARC picks take the
        // row, the subfield index and its label.
        MapingExemplarDTO.setOptionSelectedUser(1, "Tag_90", "Tag_90=869.3");
        MapingExemplarDTO.setOptionSelectedUser(2, "Tag_949", "Tag_949=12345");
        MapingExemplarDTO.setOptionSelectedMarc(1, 0, "Classificação");
        assertTrue(MapingExemplarDTO.mapBiggerThanZero());
        // There are two user picks and one MARC pick, so the two sides are unequal.
        assertFalse(MapingExemplarDTO.equalSizeMaps());
        MapingExemplarDTO.setOptionSelectedMarc(2, 29, "Tombo Patrimonial");
        // Tag_90 is already in row 1, so this pick is refused and the counts stay at two and two.
        MapingExemplarDTO.setOptionSelectedUser(3, "Tag_90", "Tag_90=outro");
        assertTrue(MapingExemplarDTO.equalSizeMaps());
        assertFalse(MapingExemplarDTO.containTagUser("Tag_90"));
        assertFalse(MapingExemplarDTO.containTagMarc(29));
        assertEquals(2, MapUtil.getKeyByValue(new MapingExemplarDTO().getMapPositionMarc(), 29));

        // Deleting row 1 frees both its user tag and its index 0, while index 29 stays taken in
        // the shifted row.
        MapingExemplarDTO.removeNode(1);
        assertTrue(MapingExemplarDTO.containTagUser("Tag_90"));
        assertTrue(MapingExemplarDTO.containTagMarc(0));
        assertFalse(MapingExemplarDTO.containTagMarc(29));
        assertTrue(MapingExemplarDTO.equalSizeMaps());
    }

    @Test
    public void holdingsTreeKeepsUnpairedTagsAndThosePairedWith090Or856() {
        // The user tree is shared static state from ParserXML, so the test clears and refills it
        // with exactly four tags.
        Map<String, String> arvore = ParserXML.getArvoreUsuario();
        arvore.clear();
        arvore.put("Tag_90", "869.3");
        arvore.put("Tag_245", "Dom Casmurro");
        arvore.put("Tag_500", "nota");
        arvore.put("Tag_856", "http://exemplo");
        MapingTagsDTO.setOptionSelectedUser(1, "Tag_90=869.3");
        MapingTagsDTO.setOptionSelectedMarc(1, 17);
        MapingTagsDTO.setOptionSelectedUser(2, "Tag_245=Dom Casmurro");
        MapingTagsDTO.setOptionSelectedMarc(2, 59);
        MapingTagsDTO.setOptionSelectedUser(3, "Tag_856=http://exemplo");
        MapingTagsDTO.setOptionSelectedMarc(3, 182);

        // Tag_245, paired with 59, is dropped. Tag_500 is unpaired and stays, and Tag_90 and
        // Tag_856, paired with 17 and 182, stay too.
        Map exemplar = new MapingExemplarDTO().getTagMapExemplar();
        assertEquals("[Tag_90, Tag_500, Tag_856]", exemplar.keySet().toString());
        // The shared tree keeps all four entries, so building the holdings map leaves it
        // untouched.
        assertEquals(4, arvore.size());
    }

    @Test
    public void holdingsClearStartsTheWrittenPairsAnew() {
        MapingExemplarDTO.setOptionSelectedUser(1, "Tag_90", "Tag_90=869.3");
        MapingExemplarDTO.setOptionSelectedMarc(1, 0, "Classificação");
        // This writes the convergent map once, so that the clear below can be shown to reset it as
        // well.
        new MapingExemplarDTO().trocaValorMapa();
        MapingExemplarDTO.clearStatic();
        MapingExemplarDTO.setOptionSelectedUser(1, "Tag_949", "Tag_949=12345");
        MapingExemplarDTO.setOptionSelectedMarc(1, 29, "Tombo Patrimonial");

        MapingExemplarDTO exemplar = new MapingExemplarDTO();
        exemplar.trocaValorMapa();
        // Only the pair recorded after the clear survives, keyed by MARC index with the user tag
        // as its value.
        assertEquals("{29=Tag_949}", exemplar.getMapConvergente().toString());
    }

    @Test
    public void holdingsDeletionsInTurnAndARowWithoutSubfield() {
        MapingExemplarDTO.setOptionSelectedUser(1, "Tag_90", "Tag_90=869.3");
        MapingExemplarDTO.setOptionSelectedMarc(1, 0, "Classificação");
        MapingExemplarDTO.setOptionSelectedUser(2, "Tag_949", "Tag_949=12345");
        MapingExemplarDTO.setOptionSelectedMarc(2, 29, "Tombo Patrimonial");
        MapingExemplarDTO.setOptionSelectedUser(3, "Tag_856", "Tag_856=http://exemplo");
        MapingExemplarDTO.setOptionSelectedMarc(3, 25, "Caminho");

        // Deleting row 1 and then row 2 removes the original rows 1 and 3, which leaves the
        // Tag_949/29 pair at row 1.
        MapingExemplarDTO.removeNode(1);
        MapingExemplarDTO.removeNode(2);
        assertEquals("{Tag_949=12345}", new MapingExemplarDTO().getMapPositionUser().toString());
        assertEquals("{1=29}", new MapingExemplarDTO().getMapPositionMarc().toString());

        // This row has a user pick and no subfield; deleting it frees Tag_90 and keeps the counts
        // equal at one.
        MapingExemplarDTO.setOptionSelectedUser(2, "Tag_90", "Tag_90=869.3");
        MapingExemplarDTO.removeNode(2);
        assertTrue(MapingExemplarDTO.containTagUser("Tag_90"));
        assertTrue(MapingExemplarDTO.equalSizeMaps());
        // Deleting the only full row leaves both holdings tables empty.
        MapingExemplarDTO.removeNode(1);
        assertFalse(MapingExemplarDTO.mapBiggerThanZero());
    }
}
