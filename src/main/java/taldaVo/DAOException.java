/*
 * Unchecked exception whose message goes to the superclass and is also stored privately.
 */
package taldaVo;

public class DAOException extends RuntimeException{
    private String s;
    public DAOException(String s) {
        super(s);
        this.s = s;
    }


}
