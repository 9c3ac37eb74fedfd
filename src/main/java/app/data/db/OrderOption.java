/*
 * Holds one positioned option, built either from a quantity, label and code or from plain text;
 * any field the chosen constructor skips stays null or zero.
 */
package app.data.db;

public class OrderOption {

    public String text;
    public int quantity;

    public String label;
    public String code;
    public int position;

    public OrderOption(int position, int quantity, String label, String code){
        this.quantity = quantity;
        this.label = label;
        this.code = code;
        this.position = position;
    }

    public OrderOption(int position, String text){
        this.text = text;
        this.position = position;
    }
}
