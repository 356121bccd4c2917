package cyrario.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the lines of the XML file that ParserXML checks, and the rules that repair them. The line
 * list is static, so there is one file at a time.
 */
public class Utilities {

    private static List<String> lineList = new ArrayList<String>();
    private static final Pattern ENCODING = Pattern.compile("^\\s*<\\?xml[^>]*encoding\\s*=\\s*[\"']([A-Za-z0-9._:-]+)[\"']");
    private static final Pattern ROW = Pattern.compile("\\[row,col\\]:\\[(-?\\d+),(-?\\d+)\\]");
    private static final Pattern NUMBER = Pattern.compile("\\d+");
    // characters that XML 1.0 does not allow anywhere in a document
    private static final Pattern INVALID_CHAR = Pattern.compile("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F\\uFFFE\\uFFFF]");
    // an '&' that does not start one of the predefined entities or a character reference
    private static final Pattern BARE_AMPERSAND = Pattern.compile("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)");
    // a '<' that starts no tag, end tag, comment or processing instruction
    private static final Pattern STRAY_LESS_THAN = Pattern.compile("<(?!(/?[A-Za-z_:][\\w.:-]*(\\s[^<>]*)?/?|[?!][^<>]*)>)");

    /**
     * Reads the file's lines in the encoding that its XML declaration names, UTF-8 where none.
     */
    public static void readFile(String path) throws FileNotFoundException {
        InputStream in = new FileInputStream(path);
        try (in) {
            byte[] bytes = in.readAllBytes();
            String head = new String(bytes, 0, Math.min(bytes.length, 200), StandardCharsets.ISO_8859_1);
            Matcher encoding = ENCODING.matcher(head);
            Charset charset = encoding.find() ? Charset.forName(encoding.group(1)) : StandardCharsets.UTF_8;
            lineList = new ArrayList<String>(Arrays.asList(new String(bytes, charset).split("\r\n|\r|\n", -1)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * All lines joined by line breaks, so line N of a parse error is index N-1 of the list.
     */
    public static String getLista() {
        return String.join("\n", lineList);
    }

    public static String getLineList(int index) {
        return lineList.get(index);
    }

    public static void setLineList(int index, String text) {
        lineList.set(index, text);
    }

    /**
     * The line number of a StAX error message: "ParseError at [row,col]:[12,7]" gives "12".
     */
    public static String numberLog(String message) {
        Matcher row = ROW.matcher(message);
        return row.find() ? row.group(1) : "0";
    }

    /**
     * Repairs the line that the error points at: characters that XML forbids are removed, an '&'
     * that starts no entity becomes "&amp;" and a '<' that starts no tag becomes "&lt;". When none
     * of these is found, the character before the error's column is dropped, so the line always
     * changes and the next parse gets past it.
     */
    public static String repairText(String line, String error) {
        String repaired = INVALID_CHAR.matcher(line).replaceAll("");
        if (repaired.equals(line)) {
            repaired = BARE_AMPERSAND.matcher(line).replaceAll("&amp;");
        }
        if (repaired.equals(line)) {
            repaired = STRAY_LESS_THAN.matcher(line).replaceAll("&lt;");
        }
        if (repaired.equals(line) && line.length() > 0) {
            Matcher row = ROW.matcher(error);
            int column = row.find() ? Integer.parseInt(row.group(2)) - 1 : line.length();
            int index = Math.max(0, Math.min(column, line.length()) - 1);
            repaired = line.substring(0, index) + line.substring(index + 1);
        }
        return repaired;
    }

    public static boolean isTextValid(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * True when textB is null or textA is the longer one.
     */
    public static boolean textoA_MaiorQ_TextoB(String textA, String textB) {
        return textB == null || textA.length() > textB.length();
    }

    /**
     * The number in a tag name, "Tag_245" gives 245; 0 where there is none.
     */
    public static int retornaNumeroDaTag(String tagName) {
        Matcher number = NUMBER.matcher(tagName);
        return number.find() ? Integer.parseInt(number.group()) : 0;
    }
}
