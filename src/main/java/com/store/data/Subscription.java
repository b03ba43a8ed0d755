/*
 * Holds one subscription plan: its type, amount, points and description. Each is a string with a
 * plain getter and setter, and no parsing or checking happens here.
 */
package com.store.data;

public class Subscription {
    private String type;
    private String amount;
    private String points;
    private String description;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
