/*
 * Holds one process-wide instance of the app's state. It is created empty on the first get and
 * replaced by a Gson-parsed one when get receives preferences that hold saved JSON. Callers
 * receive the live lists, not copies, so adding to or trimming them changes the stored state
 * directly. Gson matches fields by name, so renaming a field loses its saved value on the next
 * restore.
 */
package com.bribedor.alimentos.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's data, one instance per process: every stored day, the recently added foods, the
 * targets and the user's current weight and height with their units. MainActivity saves it as JSON
 * under "DaysFoodLabObj" on pause.
 */
public class DaysFoodLab {

    private static DaysFoodLab sDaysFoodLab;

    /**
     * Static, so Gson leaves these two dates out of the saved JSON; they last only as long as the
     * process.
     */
    public static Date selectedDate;
    public static Date lastDateRun;

    /**
     * The implicit no-argument constructor lets Gson run these initialisers, so JSON without this
     * list still yields an empty one.
     */
    private List<DaysFoodModel> daysFoodList = new ArrayList<>();
    private List<FoodModel> recentlyAddedFoods = new ArrayList<>();
    private int targetWater;
    private int targetCalories;
    private double currentWeight;
    private double currentHeight;
    private String weightType;
    private String heightType;
    private String quantityType;

    public static DaysFoodLab get(Context context) {
        if (sDaysFoodLab == null) {
            sDaysFoodLab = new DaysFoodLab();
        }
        return sDaysFoodLab;
    }

    /**
     * Restores the lab saved under "DaysFoodLabObj" in prefs, when there is one.
     */
    public static DaysFoodLab get(Context context, SharedPreferences prefs) {
        String json = prefs.getString("DaysFoodLabObj", null);
        if (json != null) {
            // Replaces whatever instance was in use, so lists fetched earlier from the old one no
            // longer belong to the current state. With no saved JSON the existing instance is
            // kept, or a new empty one is made.
            sDaysFoodLab = new Gson().fromJson(json, DaysFoodLab.class);
        }
        return get(context);
    }

    public List<DaysFoodModel> getDaysFoodList() {
        return daysFoodList;
    }

    public void addDaysFood(DaysFoodModel daysFoodModel) {
        daysFoodList.add(daysFoodModel);
    }

    public List<FoodModel> getRecentlyAddedFoods() {
        return recentlyAddedFoods;
    }

    public void setTargetWater(int targetWater) {
        this.targetWater = targetWater;
    }

    public int getTargetCalories() {
        return targetCalories;
    }

    public void setTargetCalories(int targetCalories) {
        this.targetCalories = targetCalories;
    }

    public double getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(double currentWeight) {
        this.currentWeight = currentWeight;
    }

    public double getCurrentHeight() {
        return currentHeight;
    }

    public void setCurrentHeight(double currentHeight) {
        this.currentHeight = currentHeight;
    }

    /**
     * The current height, taken as feet, in inches.
     */
    public double getCurrentHeightTotalInches() {
        // For example, 5.5 gives 66.
        return currentHeight * 12;
    }

    public String getWeightType() {
        return weightType;
    }

    public void setWeightType(String weightType) {
        this.weightType = weightType;
    }

    public String getHeightType() {
        return heightType;
    }

    public void setHeightType(String heightType) {
        this.heightType = heightType;
    }

    public String getQuantityType() {
        return quantityType;
    }

    public void setQuantityType(String quantityType) {
        this.quantityType = quantityType;
    }
}
