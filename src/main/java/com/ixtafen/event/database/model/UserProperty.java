/*
 * Holds one user property's row values for UserPropertyDao: a nullable id key, name and value as
 * nullable text, and timestamp, state and type as primitives that default to 0. It does no
 * checking; the DAO reads and writes it through the accessors and the six-argument constructor.
 */
package com.ixtafen.event.database.model;

/**
 * Entity of one user-property change (table "USER_PROPERTY"); type is the platform mask.
 */
public class UserProperty {

    private Long id;
    private String name;
    private String value;
    private long timestamp;
    private int state;
    private int type;

    public UserProperty(Long id, String name, String value, long timestamp, int state, int type) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.timestamp = timestamp;
        this.state = state;
        this.type = type;
    }

    /**
     * Leaves id null, so UserPropertyDao.bindValues binds no _id, the table's AUTOINCREMENT
     * assigns one, and updateKeyAfterInsert writes it back.
     */
    public UserProperty(String name, String value, long timestamp, int state, int type) {
        this(null, name, value, timestamp, state, type);
    }

    public UserProperty() {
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

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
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
