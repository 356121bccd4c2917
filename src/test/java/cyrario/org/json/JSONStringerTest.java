/*
 * Checks that JSONStringer.toString gives null while an object or array is still open, and gives
 * the compact JSON text once every bracket is closed.
 */
package cyrario.org.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JSONStringerTest {

    @Test
    public void toStringGivesTheTextOnlyOnceItIsComplete() {
        JSONStringer stringer = new JSONStringer();
        stringer.object().key("tag").value("245").key("ind").array().value(1);
        assertNull(stringer.toString());
        stringer.endArray().endObject();
        assertEquals("{\"tag\":\"245\",\"ind\":[1]}", stringer.toString());
    }
}
