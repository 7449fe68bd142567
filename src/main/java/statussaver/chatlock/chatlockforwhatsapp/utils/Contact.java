package statussaver.chatlock.chatlockforwhatsapp.utils;

/**
 * The name comes from the constructor; id and code stay 0 until set.
 */
public class Contact {
    private int code;
    private long id;
    private String name;

    public Contact(String str) {
        this.name = str;
    }

    public long getId() {
        return this.id;
    }

    public void setCode(int i) {
        this.code = i;
    }

    public void setId(long j) {
        this.id = j;
    }

    public int getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }
}
