/*
 * Holds an int, a label and a Date, all set once by the constructor; only the date has a getter.
 */
package app.ralreto.user.model;

import java.util.Date;

public class DatedValue {

    private Date date;
    private String label;
    private int number;

    public DatedValue(int number, String label, Date date) {

        this.date   = date;
        this.label  = label;
        this.number = number;
    }

    public Date getDate() { return date; }
}
