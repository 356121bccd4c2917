package cyrario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import IxmeVan.BiblioDTO;

import bravaVia.BravaVia;

import cyrario.CyraRioAbrirXml;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The opening step as BravaVia runs it: ParserXML with and without the error check.
 */
public class ParserXMLTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private String arquivo(String encoding, String... linhas) throws Exception {
        File file = pasta.newFile();
        Files.write(file.toPath(), String.join("\n", linhas).getBytes(Charset.forName(encoding)));
        return file.getPath();
    }

    private static String valor(List registros, int registro, int campo) {
        return ((BiblioDTO) ((List) registros.get(registro)).get(campo)).getData();
    }

    @Test
    public void withoutCheckReadsRecordsAndTheUserTreeInTagNumberOrder() throws Exception {
        List registros = BravaVia.lerRegistros(arquivo("UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
                "<ISIS>",
                "<RECORD>", "<Tag_245>Dom Casmurro</Tag_245>", "<Tag_100>Assis</Tag_100>", "<Tag_500> </Tag_500>", "</RECORD>",
                "<RECORD>", "<Tag_100>Assis, Machado de</Tag_100>", "<Tag_100>Outro</Tag_100>", "<Tag_90>869.3</Tag_90>", "</RECORD>",
                "<RECORD>", "<Tag_245>Ciência &amp; Tecnologia</Tag_245>", "</RECORD>",
                "</ISIS>"), false);

        assertEquals(3, registros.size());
        assertEquals(3, ((List) registros.get(1)).size());
        assertEquals("Outro", valor(registros, 1, 1));
        assertEquals("Ciência & Tecnologia", valor(registros, 2, 0));
        Map arvore = ParserXML.getArvoreUsuario();
        assertEquals("{Tag_90=869.3, Tag_100=Assis, Machado de, Tag_245=Ciência & Tecnologia}", arvore.toString());
    }

    @Test
    public void withCheckRepairsEachFaultyLineAndCountsTheErrors() throws Exception {
        CyraRioAbrirXml.jLabelCountError = new JLabel();
        String ruim = arquivo("ISO-8859-1", "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>",
                "<ISIS>",
                "<RECORD>",
                "<Tag_245>Ciência & Tecnologia</Tag_245>",
                "<Tag_500>preço < 10 reais</Tag_500>",
                "<Tag_520>controle\u0001 aqui</Tag_520>",
                "</RECORD>",
                "</ISIS>");
        BravaVia.lerRegistros(ruim, true);
        int antes = Integer.parseInt(CyraRioAbrirXml.jLabelCountError.getText());
        List registros = BravaVia.lerRegistros(ruim, true);

        assertEquals(antes + 3, Integer.parseInt(CyraRioAbrirXml.jLabelCountError.getText()));
        assertEquals("Ciência & Tecnologia", valor(registros, 0, 0));
        assertEquals("preço < 10 reais", valor(registros, 0, 1));
        assertEquals("controle aqui", valor(registros, 0, 2));
        assertEquals("preço < 10 reais", ParserXML.getArvoreUsuario().get("Tag_500"));
    }

    @Test(timeout = 20000)
    public void aFileThatCannotBeReadReleasesTheWaitingCaller() throws Exception {
        String falta = new File(pasta.getRoot(), "falta.xml").getPath();
        for (boolean verificar : new boolean[]{false, true}) {
            ParserXML parser = new ParserXML();
            parser.lerArquivoXml(falta, verificar);
            parser.stateAwaits();
        }
    }

    @Test
    public void repairRulesChangeOnlyTheFaultAndAlwaysChangeTheLine() {
        String erro = "ParseError at [row,col]:[12,7]\nMessage: ...";
        assertEquals("12", Utilities.numberLog(erro));
        assertEquals("<a>x &amp; y &amp; z &lt; &#233; &#xE9;</a>", Utilities.repairText("<a>x & y &amp; z &lt; &#233; &#xE9;</a>", erro));
        assertEquals("<a>1 &lt; 2 &lt;b c <br/></a>", Utilities.repairText("<a>1 < 2 <b c <br/></a>", erro));
        assertEquals("<a>tab\tfim & </a>", Utilities.repairText("<a>tab\t\u0000fim\u000b & </a>", erro));
        String valida = "<a>sem falha</a>";
        assertNotEquals(valida, Utilities.repairText(valida, erro));
        assertEquals(245, Utilities.retornaNumeroDaTag("Tag_245"));
        assertEquals(0, Utilities.retornaNumeroDaTag("RECORD"));
    }
}
