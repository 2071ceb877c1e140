/*
 * Holds one speed-game record with a getter and setter for each field, so a row can be read from
 * the server or built and written back; score stays 0 when unset.
 */
package com.quateren.logotest.services;

/**
 * A row of the speed game records table, general/speed_game_users/<device id> on the server.
 */
public class mSpeedGameUser {
    private String device_id;
    private String name;
    private int score;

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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
