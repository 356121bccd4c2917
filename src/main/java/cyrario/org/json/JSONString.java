/*
 * Interface for objects that supply their own JSON text through toJSONString.
 */
package cyrario.org.json;

public interface JSONString {

    public String toJSONString();
}
