package cyrario.util;

import java.util.Comparator;

/**
 * Orders tag names by the number in them, "Tag_90" before "Tag_100", then by name.
 */
public class ordenarTags implements Comparator<String> {

    public int compare(String tagA, String tagB) {
        int numero = Integer.compare(Utilities.retornaNumeroDaTag(tagA), Utilities.retornaNumeroDaTag(tagB));
        return numero != 0 ? numero : tagA.compareTo(tagB);
    }
}
