/*
 * Reads an XML file of RECORD elements into lists of tag and text pairs, one list per record, and
 * derives from them an ordered tree of the tags that carried text. lerArquivoXml either parses the
 * file at once, or first hands its text to a daemon thread that scans it, repairs each line the
 * parser rejects and then builds the event reader over the repaired text. eventReader walks that
 * reader, filling listTags and the static tagSet, and arvoreUsuario turns them into the static
 * tagTreeUser that getArvoreUsuario serves. Callers block in stateAwaits until setStatusWait
 * reports that reading or checking has ended; in the checked path, eventReader needs that wait,
 * since its reader exists only afterwards.
 */
package cyrario.util;

import IxmeVan.BiblioDTO;

import cyrario.CyraRioAbrirXml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JOptionPane;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

import org.apache.log4j.Logger;

public class ParserXML {

    /**
     * Pairs of the record being read; it is moved into listTags and replaced by a fresh list when
     * its RECORD closes.
     */
    private List listBiblio = new ArrayList();
    /**
     * One BiblioDTO list per closed RECORD, in file order; eventReader returns it and
     * arvoreUsuario scans it.
     */
    private List listTags = new ArrayList();
    private XMLEvent event;
    /**
     * Set either straight from the file or by the checking thread from the repaired text.
     */
    private XMLEventReader eventReader;
    /**
     * The checking thread replaces it with a new reader over the whole text after each repair.
     */
    private XMLStreamReader streamReader;
    private XMLInputFactory factory = newFactory();
    private Map<String, String> tagMap = new LinkedHashMap<String, String>();
    /**
     * Shared by all instances; each arvoreUsuario run replaces it, and clearStatic empties it.
     */
    private static Map<String, String> tagTreeUser = new LinkedHashMap<String, String>();
    private Set<String> tagDuplicadas = new LinkedHashSet<String>();
    /**
     * Static, sorted in natural String order, one entry per tag name that carried valid text;
     * arvoreUsuario empties and refills it.
     */
    private static SortedSet tagSet = new TreeSet();
    /**
     * cont starts at 1 and grows by one per closed RECORD, so after 3 records it holds 4.
     */
    private int contadorDuplicado, cont = 1;
    /**
     * Static count of parse errors met by the checking thread; it is kept across instances and
     * never reset here.
     */
    private static int countError;
    /**
     * Stays true until reading or checking ends; stateAwaits blocks while it holds.
     */
    private boolean statusWait = true;
    //log4j
    protected Logger log = Logger.getLogger(this.getClass());

    /**
     * cria a fabrica de leitores xml sem resolucao de entidades externas
     */
    private static XMLInputFactory newFactory() {
        XMLInputFactory xmlFactory = XMLInputFactory.newInstance();
        xmlFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        // eventReader takes one text event per tag, so a text split at "&amp;" comes whole.
        xmlFactory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
        return xmlFactory;
    }

    /**
     * metodo para efetuar a leitura do arquivo xml
     *
     * @param path caminho do arquivo .xml
     * @param status "true" para validacao dos campos, caso contrario "false"
     */
    public void lerArquivoXml(String path, boolean status) {
        InputStream in; //Read the XML input
        Thread thread;
        Reader reader;
        try {
            if (!status) {
                in = new FileInputStream(path);
                // the file is read whole here, so it is closed once the records are taken
                try (in) {
                    factory = newFactory();
                    eventReader = factory.createXMLEventReader(in);
                    // The returned list is not kept here; the records stay in listTags.
                    eventReader();
                }
                // Runs after the stream is closed, so waiters resume only once the records are
                // gathered.
                this.setStatusWait();
            } else {
                // Utilities holds the file text: getLista gives it whole, and getLineList and
                // setLineList reach single lines by index.
                Utilities.readFile(path);
                reader = new StringReader(Utilities.getLista());
                streamReader = factory.createXMLStreamReader(reader);
                // As a daemon the thread does not keep the program running; this method returns at
                // once and leaves setStatusWait to the thread.
                thread = new Thread(new streamErrorXML(), "ParserXml");
                thread.setDaemon(true);
                thread.start();
                // Prints the calling thread's name, not the checking thread's.
                System.out.println(Thread.currentThread().getName());
            }
        } catch (XMLStreamException e) {
            log.error(e.getMessage(), e);
            // a file that cannot be read releases the waiters too, instead of holding them
            this.setStatusWait();
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            this.setStatusWait();
        }
    }

    /**
     * Metodo para gerar uma lista contendo um objeto BiblioDTO, contendo a tag
     * xml + data.
     *
     * @return listTags
     */
    public List eventReader() {

        // Consumes events up to the root start element; the root's name is then excluded from the
        // data, like RECORD.
        String firstTag = getFirstTag();
        String tagName, data;
        try {
            while (eventReader.hasNext()) {
                try {
                    event = eventReader.nextEvent();
                    if (event.isStartElement()) {
                        tagName = event.asStartElement().getName().getLocalPart().trim();
                        event = eventReader.nextEvent();
                        // A tag followed directly by a start element holds children, not text, and
                        // is not recorded. An empty tag is followed by its end element, so
                        // asCharacters throws a ClassCastException, which is caught below, and the
                        // tag is skipped.
                        if (!tagName.equalsIgnoreCase(firstTag) && !tagName.equalsIgnoreCase("RECORD") && !event.isStartElement()) {
                            data = event.asCharacters().getData();
                            // Text that fails isTextValid still goes into the record, but feeds
                            // neither tagSet nor tagMap.
                            if (Utilities.isTextValid(data)) {
                                tagSet.add(tagName);
                                tagMap.put(tagName, data);
                            }
                            BiblioDTO biblio = new BiblioDTO();
                            biblio.setTag(tagName);
                            biblio.setData(data);
                            listBiblio.add(biblio);
                        }
                    }
                    // Tests the event read last, which may be the one read past a start tag.
                    if (event.isEndElement() && event.asEndElement().getName().getLocalPart().equals("RECORD")) {
                        event = eventReader.nextEvent();
                        listTags.add(listBiblio);
                        listBiblio = new ArrayList();
                        // Per-record state is reset here so nothing carries over to the next
                        // record.
                        contadorDuplicado = 0;
                        tagDuplicadas = new LinkedHashSet<String>();
                        cont++;
                    }
                } catch (XMLStreamException e) {
                    log.error(e.getMessage(), e);
                    // A parse error ends the program through CyraRioAbrirXml, and null is
                    // returned.
                    JOptionPane.showMessageDialog(null, "O arquivo xml possue erros. Execute o programa " +
                            "novamente, marcando a verifica\u00e7\u00e3o de erros !", "Erro no arquivo", JOptionPane.ERROR_MESSAGE);
                    new CyraRioAbrirXml().exitSystem();
                    return null;
                } catch(ClassCastException e){
                    log.error(e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
        }
        System.out.println("\nTotal de registros: " + cont);
        System.out.println("Total TagSet: " + tagSet.size());
        arvoreUsuario(tagSet);
        return listTags;
    }

    /**
     * Picks one sample text for each tag that had valid text, keyed in the order ordenaSet gives,
     * and stores the result in tagTreeUser. The parameter is the static tagSet itself, so clearing
     * and refilling it changes the shared set.
     */
    private Map arvoreUsuario(SortedSet tagSet) {

        Map<String, String> mapa = new LinkedHashMap<String, String>();
        Map<String, String> mapaUnico = new LinkedHashMap<String, String>();
        List<String> arvoreUsuario = new ArrayList<String>();
        List<BiblioDTO> listTemp;
        arvoreUsuario = ordenaSet(tagSet);
        tagSet.clear();
        for (Object lista : listTags) {
            listTemp = (List) lista;
            for (BiblioDTO index : listTemp) {
                if (Utilities.isTextValid(index.getData())) {
                    // mapa spans all records, so each tag ends with the text that
                    // textoA_MaiorQ_TextoB preferred over every earlier candidate; on a tag's
                    // first sighting, null is passed as the stored value.
                    if (Utilities.textoA_MaiorQ_TextoB(index.getData(), mapa.get(index.getTag()))) {
                        mapa.put(index.getTag(), index.getData());
                    }
                }
            }
            // A tag takes its slot in mapaUnico at the first record where it has a value; later
            // puts only update that value.
            for (String tag : arvoreUsuario) {
                if (mapa.get(tag) != null) {
                    mapaUnico.put(tag, mapa.get(tag));
                }
            }
        }
        // Rebuilding tagSet from mapaUnico drops tags that never got a value, and the final order
        // is then computed from the tags that remain.
        Set tempSet = mapaUnico.keySet();
        for (Object t : tempSet) {
            tagSet.add(t);
        }
        mapa.clear();
        arvoreUsuario.clear();
        arvoreUsuario = ordenaSet(tagSet);
        for (String tag : arvoreUsuario) {
            mapa.put(tag, mapaUnico.get(tag));
        }
        // Replaces the shared tree object, so maps that getArvoreUsuario returned earlier keep
        // their old contents.
        tagTreeUser = mapa;
        return mapa;
    }

    /**
     * Orders tags by the number Utilities.retornaNumeroDaTag gives, ascending, and tags with the
     * same number keep the order ordenarTags gave them; for example, sorted tags A, B, C with
     * numbers 245, 100, 245 come out as B, A, C.
     */
    private List ordenaSet(SortedSet tagSet) {

        List<String> lista = new ArrayList<String>();
        List<Integer> listaTemp = new ArrayList<Integer>();
        List<String> listaOrd = new ArrayList<String>();
        SortedSet<Integer> tagNum = new TreeSet<Integer>();
        Integer temp = 0;

        Iterator<String> i = tagSet.iterator();
        while (i.hasNext()) {
            lista.add(i.next());
        }
        Collections.sort(lista, new ordenarTags());
        for (String x : lista) {
            // The TreeSet holds each number once, in ascending order.
            tagNum.add(Utilities.retornaNumeroDaTag(x));
        }
        for (Integer c : tagNum) {
            // Scans the whole list for each number and collects the positions that match.
            for (int b = 0; b < lista.size(); b++) {
                temp = Utilities.retornaNumeroDaTag(lista.get(b));
                if (c.equals(temp)) {
                    listaTemp.add(b);
                }
            }
            for (Integer d : listaTemp) {
                listaOrd.add(lista.get(d));
            }
            listaTemp.clear();
        }
        return listaOrd;
    }

    /**
     * metodo resposavel por retornar a arvore do usuario
     *
     * @return arvore de tags do usuario
     */
    public static Map getArvoreUsuario() {

        // Returns the shared map itself, not a copy, so clearStatic also empties what callers
        // hold.
        return tagTreeUser;
    }

    /**
     * metodo responsavel por retornar a primeira tag encontrada
     *
     * @return tag de inicio
     */
    private String getFirstTag() {

        // Stays empty when no start element is found or the stream fails; an empty name then
        // excludes no tag in eventReader.
        String tagName = "";

        try {
            while (eventReader.hasNext()) {
                event = eventReader.nextEvent();
                if (event.isStartElement()) {
                    tagName = event.asStartElement().getName().getLocalPart().trim();
                    break;
                }
            }
        } catch (XMLStreamException e) {
            log.error(e.getMessage(), e);
        }
        return tagName;
    }

    /**
     * classe responsavel por capturar possiveis erros de leitura no xml
     */
    public class streamErrorXML implements Runnable {

        public void run() {
            try {
                int lineError;
                String linhaCorrigida;
                Reader reader;
                long time = System.currentTimeMillis();
                // Only looks for errors; the events themselves are discarded.
                while (streamReader.hasNext()) {
                    try {
                        streamReader.next();
                    } catch (XMLStreamException e) {
                        log.error(e.getMessage(), e);
                        countError++;
                        // The line number taken from the message is lowered by one before it
                        // indexes the lines held by Utilities.
                        lineError = Integer.parseInt(Utilities.numberLog(e.getMessage())) - 1;
                        linhaCorrigida = Utilities.repairText(Utilities.getLineList(lineError), e.toString());
                        Utilities.setLineList(lineError, linhaCorrigida);
                        reader = new StringReader(Utilities.getLista());
                        // Scanning restarts from the top of the repaired text, so a line that the
                        // repair leaves broken fails again and counts again.
                        streamReader = factory.createXMLStreamReader(reader);
                        // shown and asked at each error, not again at each event that follows it
                        CyraRioAbrirXml.jLabelCountError.setText(String.valueOf(countError));
                        verifyCountErros();
                    } catch (ClassCastException e) {
                        log.error(e.getMessage(), e);
                    }
                }
                System.out.println("Finished in:" + ((System.currentTimeMillis() - time) / 1000) + " seconds");
                // The loop ends only after a full pass since the last repair. The scan has
                // consumed its reader, so fresh ones are built over the final text, with the event
                // reader wrapping the stream reader.
                reader = new StringReader(Utilities.getLista());
                streamReader = factory.createXMLStreamReader(reader);
                eventReader = factory.createXMLEventReader(streamReader);
                // Releases stateAwaits only after eventReader is ready.
                setStatusWait();
                new CyraRioAbrirXml().unloadScreen();
            } catch (ClassCastException e) {
                log.error(e.getMessage(), e);
                setStatusWait();
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                // a failed check releases the waiter as well, so it does not wait forever
                setStatusWait();
            }
        }
    }

    /**
     * Blocks on this object's monitor while statusWait is true; an interrupt is printed and the
     * wait resumes, so only setStatusWait ends it.
     */
    public synchronized void stateAwaits() {

        while (statusWait) {
            try {
                wait();
            } catch (InterruptedException e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Clears the flag under the same monitor; notify wakes a single waiting thread.
     */
    public synchronized void setStatusWait() {

        statusWait = false;
        notify();
    }

    /**
     * metodo responsavel por verificar a contagem de erros do xml
     */
    private final void verifyCountErros() {

        // The test uses equality, so the yes/no question comes once, when the running total
        // reaches exactly 9999.
        if (countError == 9999) {
            new CyraRioAbrirXml().messageDialogYesNo();
        }
    }

    public void clearStatic() {

        // Empties the map that getArvoreUsuario currently returns.
        tagTreeUser.clear();
    }
}
