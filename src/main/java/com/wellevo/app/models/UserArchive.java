/*
 * Plain data holder for four summary figures: a day count, a maximum distance and a total distance
 * kept as floats, and a total step count.
 */
package com.wellevo.app.models;

import com.wellevo.app.data.BaseDataObject;

/**
 * Only getters and setters, with no checks, so negative or zero values pass through unchanged.
 */
public class UserArchive extends BaseDataObject {

    private int days;
    private float maxDistance;
    private float totalDistance;
    private int totalSteps;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public float getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(float maxDistance) {
        this.maxDistance = maxDistance;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }
}
