/*
 * Holds one leaderboard row: a name, points and a rank. All three are kept as strings, with plain
 * getters and setters.
 */
package com.store.data;

public class LeaderBoard {
    private String name;
    private String points;
    private String rank;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
