/*
 * Holds one stored contact. The name is set once in the constructor, and ContactStore later sets
 * the row id and display color code.
 */
package statussaver.chatlock.chatlockforwhatsapp.utils;

public class Contact {
    private int code;
    private long id;
    private String name;

    public Contact(String name) {
        this.name = name;
    }

    public long getId() {
        return this.id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }
}
