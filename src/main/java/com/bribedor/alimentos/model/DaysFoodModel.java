/*
 * Models one logged day as a date, a weight, the list of foods logged on it and one running total
 * per nutrient plus water. addFood only appends, and each setter only stores a number. Whoever
 * logs, edits or deletes a food must therefore update the matching totals as well; nothing here
 * recomputes them from userFoods.
 */
package com.bribedor.alimentos.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One day: its date, weight, the foods logged on it and the running totals of what they hold.
 */
public class DaysFoodModel {

    /**
     * Kept as the given reference, so the Date object is shared with the caller.
     */
    private Date date;
    private double weight;
    /**
     * Each total adds up logged amounts, each a per-gram value times the grams or millilitres
     * logged; sodium and cholesterol come out in milligrams and the rest in kcal or grams.
     */
    private double totalCalories;
    private double totalCarbohydrates;
    private double totalProtein;
    private double totalFats;
    private double totalDietaryFibre;
    private double totalSugar;
    private double totalSaturatedFat;
    private double totalPolyunsaturatedFat;
    private double totalMonounsaturatedFat;
    private double totalSodium;
    private double totalCholesterol;
    /**
     * Water is held apart from the foods; adding a food never changes it in this class.
     */
    private int totalWater;
    /**
     * Insertion order is kept, so the first food logged stays at index 0. With no no-argument
     * constructor, Gson restores this class without running initialisers, so this list comes back
     * null when the JSON lacks it.
     */
    private List<FoodModel> userFoods = new ArrayList<>();

    public DaysFoodModel(Date date, double weight) {
        this.date = date;
        this.weight = weight;
    }

    public Date getDate() {
        return date;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Leaves every total untouched.
     */
    public void addFood(FoodModel food) {
        userFoods.add(food);
    }

    public List<FoodModel> getUserFoods() {
        return userFoods;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(double totalCalories) {
        this.totalCalories = totalCalories;
    }

    public double getTotalCarbohydrates() {
        return totalCarbohydrates;
    }

    public void setTotalCarbohydrates(double totalCarbohydrates) {
        this.totalCarbohydrates = totalCarbohydrates;
    }

    public double getTotalProtein() {
        return totalProtein;
    }

    public void setTotalProtein(double totalProtein) {
        this.totalProtein = totalProtein;
    }

    public double getTotalFats() {
        return totalFats;
    }

    public void setTotalFats(double totalFats) {
        this.totalFats = totalFats;
    }

    public double getTotalDietaryFibre() {
        return totalDietaryFibre;
    }

    public void setTotalDietaryFibre(double totalDietaryFibre) {
        this.totalDietaryFibre = totalDietaryFibre;
    }

    public double getTotalSugar() {
        return totalSugar;
    }

    public void setTotalSugar(double totalSugar) {
        this.totalSugar = totalSugar;
    }

    public double getTotalSaturatedFat() {
        return totalSaturatedFat;
    }

    public void setTotalSaturatedFat(double totalSaturatedFat) {
        this.totalSaturatedFat = totalSaturatedFat;
    }

    public double getTotalPolyunsaturatedFat() {
        return totalPolyunsaturatedFat;
    }

    public void setTotalPolyunsaturatedFat(double totalPolyunsaturatedFat) {
        this.totalPolyunsaturatedFat = totalPolyunsaturatedFat;
    }

    public double getTotalMonounsaturatedFat() {
        return totalMonounsaturatedFat;
    }

    public void setTotalMonounsaturatedFat(double totalMonounsaturatedFat) {
        this.totalMonounsaturatedFat = totalMonounsaturatedFat;
    }

    public double getTotalSodium() {
        return totalSodium;
    }

    public void setTotalSodium(double totalSodium) {
        this.totalSodium = totalSodium;
    }

    public double getTotalCholesterol() {
        return totalCholesterol;
    }

    public void setTotalCholesterol(double totalCholesterol) {
        this.totalCholesterol = totalCholesterol;
    }

    public int getTotalWater() {
        return totalWater;
    }

    public void setTotalWater(int totalWater) {
        this.totalWater = totalWater;
    }
}
