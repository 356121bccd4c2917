/*
 * Holds seventeen string values, Tag_1 through Tag_17, each read and written only through its own
 * get and set pair. No method checks, trims or converts anything, so any string, empty or null, is
 * stored and returned as given. No value depends on another, and the setters can be called in any
 * order.
 */
package IxmeVan;

public class AtributosDTO {

    /**
     * Every field starts as null and stays null until its setter runs, so a getter called first
     * returns null.
     */
    private String Tag_1;
    private String Tag_2;
    private String Tag_3;
    private String Tag_4;
    private String Tag_5;
    private String Tag_6;
    private String Tag_7;
    private String Tag_8;
    private String Tag_9;
    private String Tag_10;
    private String Tag_11;
    private String Tag_12;
    private String Tag_13;
    private String Tag_14;
    private String Tag_15;
    private String Tag_16;
    /**
     * Tag_17 is the last; no list or array sits behind these fields, so another tag needs its own
     * field plus its own getter and setter.
     */
    private String Tag_17;

    /**
     * Each getter returns the stored reference itself, with no default put in for null.
     */
    public String getTag_1() {
        return Tag_1;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field; without it the parameter would be assigned to itself and the
     * field would keep its old value.
     */
    public void setTag_1(String Tag_1) {
        this.Tag_1 = Tag_1;
    }

    public String getTag_2() {
        return Tag_2;
    }

    public void setTag_2(String Tag_2) {
        this.Tag_2 = Tag_2;
    }

    public String getTag_3() {
        return Tag_3;
    }

    public void setTag_3(String Tag_3) {
        this.Tag_3 = Tag_3;
    }

    public String getTag_4() {
        return Tag_4;
    }

    public void setTag_4(String Tag_4) {
        this.Tag_4 = Tag_4;
    }

    public String getTag_5() {
        return Tag_5;
    }

    public void setTag_5(String Tag_5) {
        this.Tag_5 = Tag_5;
    }

    public String getTag_6() {
        return Tag_6;
    }

    public void setTag_6(String Tag_6) {
        this.Tag_6 = Tag_6;
    }

    public String getTag_7() {
        return Tag_7;
    }

    public void setTag_7(String Tag_7) {
        this.Tag_7 = Tag_7;
    }

    public String getTag_8() {
        return Tag_8;
    }

    public void setTag_8(String Tag_8) {
        this.Tag_8 = Tag_8;
    }

    public String getTag_9() {
        return Tag_9;
    }

    public void setTag_9(String Tag_9) {
        this.Tag_9 = Tag_9;
    }

    public String getTag_10() {
        return Tag_10;
    }

    public void setTag_10(String Tag_10) {
        this.Tag_10 = Tag_10;
    }

    public String getTag_11() {
        return Tag_11;
    }

    public void setTag_11(String Tag_11) {
        this.Tag_11 = Tag_11;
    }

    public String getTag_12() {
        return Tag_12;
    }

    public void setTag_12(String Tag_12) {
        this.Tag_12 = Tag_12;
    }

    public String getTag_13() {
        return Tag_13;
    }

    public void setTag_13(String Tag_13) {
        this.Tag_13 = Tag_13;
    }

    public String getTag_14() {
        return Tag_14;
    }

    public void setTag_14(String Tag_14) {
        this.Tag_14 = Tag_14;
    }

    public String getTag_15() {
        return Tag_15;
    }

    public void setTag_15(String Tag_15) {
        this.Tag_15 = Tag_15;
    }

    public String getTag_16() {
        return Tag_16;
    }

    public void setTag_16(String Tag_16) {
        this.Tag_16 = Tag_16;
    }

    public String getTag_17() {
        return Tag_17;
    }

    public void setTag_17(String Tag_17) {
        this.Tag_17 = Tag_17;
    }
}
