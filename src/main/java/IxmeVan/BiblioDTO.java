/*
 * Holds one tag name and its data as two strings, set and read with no checks.
 */
package IxmeVan;

public class BiblioDTO {

    private String tag;
    private String data;

    public String getTag() {
        return tag;
    }

    public void setTag(String tagname) {
        this.tag = tagname;
    }

    public String getData() {
        return data;
    }

    public void setData(String values) {
        this.data = values;
    }
}
