/*
 * Holds one event parameter: its key, its value as text with a valueType code that records how
 * that text was produced, and both the id and the name of its event. The typed constructors choose
 * the code and the text form themselves, so a reader turns value back into its type by checking
 * valueType.
 */
package com.ixtafen.event.database.model;

/**
 * Entity of one parameter of a logged event (table "EVENT_PARAM"). The value is kept as text;
 * valueType tells what it was: TYPE_STRING, TYPE_LONG, TYPE_DOUBLE or TYPE_BOOLEAN.
 */
public class EventParam {

    /**
     * The codes stored in valueType; each typed constructor below sets exactly one of them.
     */
    public static final int TYPE_STRING = 0;
    public static final int TYPE_LONG = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_BOOLEAN = 3;

    private Long id;
    private String key;
    private String value;
    private int valueType;
    private long eventId;
    private String event;
    private long timestamp;
    private int state;

    public EventParam(Long id, String key, String value, int valueType, long eventId, String event, long timestamp,
            int state) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.valueType = valueType;
        this.eventId = eventId;
        this.event = event;
        this.timestamp = timestamp;
        this.state = state;
    }

    /**
     * The text is stored as given, so a null value stays null under TYPE_STRING.
     */
    public EventParam(String key, String value, long eventId, String event, long timestamp, int state) {
        this(null, key, value, TYPE_STRING, eventId, event, timestamp, state);
    }

    /**
     * String.valueOf gives the decimal form, e.g. 42L becomes "42" with TYPE_LONG; an int argument
     * also lands here by widening, because long is chosen over double.
     */
    public EventParam(String key, long value, long eventId, String event, long timestamp, int state) {
        this(null, key, String.valueOf(value), TYPE_LONG, eventId, event, timestamp, state);
    }

    public EventParam(String key, double value, long eventId, String event, long timestamp, int state) {
        // E.g. 1.5 is stored as "1.5"; a float argument widens to this overload.
        this(null, key, String.valueOf(value), TYPE_DOUBLE, eventId, event, timestamp, state);
    }

    public EventParam(String key, boolean value, long eventId, String event, long timestamp, int state) {
        // Stored as the text "true" or "false".
        this(null, key, String.valueOf(value), TYPE_BOOLEAN, eventId, event, timestamp, state);
    }

    public EventParam() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getValueType() {
        return this.valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public long getEventId() {
        return this.eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getEvent() {
        return this.event;
    }

    public void setEvent(String event) {
        this.event = event;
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
}
