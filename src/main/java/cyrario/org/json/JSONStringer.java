/*
 * Builds JSON text in memory through a JSONWriter over a StringWriter; toString gives the text
 * only once writing has finished, and null before that.
 */
package cyrario.org.json;

import java.io.StringWriter;

import org.json.JSONWriter;

public class JSONStringer extends JSONWriter {

    public JSONStringer() {
        super(new StringWriter());
    }

    @Override
    public String toString() {
        return this.mode == 'd' ? this.writer.toString() : null;
    }
}
