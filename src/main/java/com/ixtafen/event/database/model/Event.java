/*
 * Holds one logged event's row values: id, name, timestamp, state and type. It stores what it is
 * given without checks; id is the nullable key, and the other numbers are primitives, so they stay
 * 0 when the no-argument constructor is used.
 */
package com.ixtafen.event.database.model;

/**
 * Entity of one logged event (table "EVENT"); type is the mask of the platforms it went to.
 */
public class Event {

    private Long id;
    private String name;
    private long timestamp;
    private int state;
    private int type;

    public Event(Long id, String name, long timestamp, int state, int type) {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
        this.state = state;
        this.type = type;
    }

    /**
     * Leaves id null, for an event that has no key yet.
     */
    public Event(String name, long timestamp, int state, int type) {
        this(null, name, timestamp, state, type);
    }

    public Event() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
