/*
 * Read-only exam record with no setters: an id, a name, a registration flag, and the start and end
 * of its happening period kept as unparsed strings.
 */
package ir.talneto.gajino.model.data.dto;

public class Exam {
    private long id;
    private String name;
    private boolean isRegistered;
    private String happeningFromDate;
    private String happeningToDate;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public String getHappeningFromDate() {
        return happeningFromDate;
    }

    public String getHappeningToDate() {
        return happeningToDate;
    }
}
