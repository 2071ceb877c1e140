/*
 * Holds one general record with a getter and setter for each field, so a row can be read from the
 * server or built for writing. logos_solved is an int count, while time is a long and is kept
 * exactly as stored.
 */
package com.quateren.logotest.services;

/**
 * A row of the general records table, general/users/<device id> on the server.
 */
public class mUser {
    private String device_id;
    private String name;
    private int logos_solved;
    private long time;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLogos_solved() {
        return logos_solved;
    }

    public void setLogos_solved(int logos_solved) {
        this.logos_solved = logos_solved;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
