/*
 * Serves two roles through two constructors. The row constructor chains to the logged-entry one
 * with a null meal, a null quantity and 0 whole calories. It then fills calories, type and serving
 * text, which the logged-entry constructor leaves at 0.0 and null. Catalogue values are per gram,
 * while a logged entry's nutrients are already multiplied by its quantity, for example
 * carbohydrates 0.138 × 150.5 g. Only the logged fields and the nutrients have setters; the rest
 * stay as constructed.
 */
package com.bribedor.alimentos.model;

/**
 * A food. Read from food_table it holds values per gram (calories, type and serving text); logged
 * on a day it holds the absolute amounts of its quantity, the meal and the calories as an int.
 * Gson serialises it into the "myjson" extra and into DaysFoodLab's JSON.
 */
public class FoodModel {

    private String foodName;
    /**
     * Meal label as text; a lunch entry carries "Almuerza".
     */
    private String whichMeal;
    /**
     * Amount with its unit appended, such as "150.5g" or "300ml".
     */
    private String quantity;
    /**
     * Whole calories for the logged amount: 150.5 g of Manzana at 0.52 kcal/g is 78.26, held as
     * 78.
     */
    private int caloriesInt;
    /**
     * Per-gram calories, set only by the row constructor.
     */
    private double calories;
    private double carbohydrates;
    private double dietaryFibre;
    private double sugar;
    private double protein;
    private double fats;
    private double saturatedFat;
    /**
     * Declared mono before poly, the order the logged-entry constructor takes them; the table and
     * the row constructor use the reverse.
     */
    private double monounsaturatedFat;
    private double polyunsaturatedFat;
    private double sodium;
    private double cholesterol;
    /**
     * Text, not a number, and "None" when the index is unknown.
     */
    private String glycemicIndex;
    /**
     * Name of a drawable resource; FoodTest resolves it with getIdentifier.
     */
    private String image;
    /** "Comida" or "Liquid". */
    private String type;
    /** A serving description, or "None". */
    private String quantities;

    /**
     * A logged entry, from AddFoodActivity.
     */
    public FoodModel(String foodName, String whichMeal, String quantity, int caloriesInt, double carbohydrates,
                     double dietaryFibre, double sugar, double protein, double fats, double saturatedFat,
                     double monounsaturatedFat, double polyunsaturatedFat, double sodium, double cholesterol,
                     String glycemicIndex, String image) {
        this.foodName = foodName;
        this.whichMeal = whichMeal;
        this.quantity = quantity;
        this.caloriesInt = caloriesInt;
        this.carbohydrates = carbohydrates;
        this.dietaryFibre = dietaryFibre;
        this.sugar = sugar;
        this.protein = protein;
        this.fats = fats;
        this.saturatedFat = saturatedFat;
        this.monounsaturatedFat = monounsaturatedFat;
        this.polyunsaturatedFat = polyunsaturatedFat;
        this.sodium = sodium;
        this.cholesterol = cholesterol;
        this.glycemicIndex = glycemicIndex;
        this.image = image;
    }

    /**
     * A food_table row, columns 1 to 16 in order (values per gram).
     */
    public FoodModel(String foodName, double calories, double carbohydrates, double dietaryFibre, double sugar,
                     double protein, double fats, double saturatedFat, double polyunsaturatedFat,
                     double monounsaturatedFat, double sodium, double cholesterol, String glycemicIndex,
                     String image, String type, String quantities) {
        // The row constructor receives polyunsaturated before monounsaturated and passes them
        // swapped, so each lands in its own field; keep this crossing if either signature changes.
        this(foodName, null, null, 0, carbohydrates, dietaryFibre, sugar, protein, fats, saturatedFat,
                monounsaturatedFat, polyunsaturatedFat, sodium, cholesterol, glycemicIndex, image);
        // Set after the chained call because the logged-entry constructor has no per-gram calories
        // parameter.
        this.calories = calories;
        this.type = type;
        this.quantities = quantities;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getWhichMeal() {
        return whichMeal;
    }

    public void setWhichMeal(String whichMeal) {
        this.whichMeal = whichMeal;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getCaloriesInt() {
        return caloriesInt;
    }

    public void setCaloriesInt(int caloriesInt) {
        this.caloriesInt = caloriesInt;
    }

    public double getCalories() {
        return calories;
    }

    public double getCarbohydrates() {
        return carbohydrates;
    }

    public void setCarbohydrates(double carbohydrates) {
        this.carbohydrates = carbohydrates;
    }

    public double getDietaryFibre() {
        return dietaryFibre;
    }

    public void setDietaryFibre(double dietaryFibre) {
        this.dietaryFibre = dietaryFibre;
    }

    public double getSugar() {
        return sugar;
    }

    public void setSugar(double sugar) {
        this.sugar = sugar;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getFats() {
        return fats;
    }

    public void setFats(double fats) {
        this.fats = fats;
    }

    public double getSaturatedFat() {
        return saturatedFat;
    }

    public void setSaturatedFat(double saturatedFat) {
        this.saturatedFat = saturatedFat;
    }

    public double getMonounsaturatedFat() {
        return monounsaturatedFat;
    }

    public void setMonounsaturatedFat(double monounsaturatedFat) {
        this.monounsaturatedFat = monounsaturatedFat;
    }

    public double getPolyunsaturatedFat() {
        return polyunsaturatedFat;
    }

    public void setPolyunsaturatedFat(double polyunsaturatedFat) {
        this.polyunsaturatedFat = polyunsaturatedFat;
    }

    public double getSodium() {
        return sodium;
    }

    public void setSodium(double sodium) {
        this.sodium = sodium;
    }

    public double getCholesterol() {
        return cholesterol;
    }

    public void setCholesterol(double cholesterol) {
        this.cholesterol = cholesterol;
    }

    public String getGlycemicIndex() {
        return glycemicIndex;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getQuantities() {
        return quantities;
    }
}
