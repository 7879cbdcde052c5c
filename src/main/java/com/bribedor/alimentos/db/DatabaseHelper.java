/*
 * Keeps the food catalogue in one SQLite table that is created on first open and dropped and
 * rebuilt when the version number rises. Rows enter through addData, which maps each argument to
 * its column by name. addRows1 turns a fixed list's per-100 figures into per-gram ones and feeds
 * them through addData inside one transaction. getData runs the query string it is given and
 * returns the open cursor, which readers take apart by column position, so the column order in
 * onCreate must be kept.
 */
package com.bribedor.alimentos.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The food database. food_table holds one row per food with its values per gram; columns 1 to 16
 * are read by position into FoodModel.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Changing this name makes the helper open a different, empty database file; the old file is
     * not renamed.
     */
    private static final String DATABASE_NAME = "food_database.db";
    private static final String TABLE_NAME = "food_table";

    public DatabaseHelper(Context context) {
        // Version 1 with no cursor factory; raising it makes the next open call onUpgrade, which
        // deletes every stored food.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Positions follow this order: ID is 0, food_name 1, calories 2, and so on up to
        // quantities at 16. FoodTest reads calories with getDouble(2) and type with getString(15),
        // so new columns belong at the end.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, food_name TEXT,"
                + " calories REAL, carbohydrates REAL, dietary_fibre REAL, sugar REAL, protein REAL, fats REAL,"
                + " saturated_fat REAL, polyunsaturated_fat REAL, monounsaturated_fat REAL, sodium REAL,"
                + " cholesterol REAL, glycemic_index TEXT, image TEXT, type TEXT, quantities TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every row goes, custom foods included, and the table stays empty after onCreate until
        // something seeds it again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addData(String foodName, double calories, double carbohydrates, double dietaryFibre, double sugar,
                        double protein, double fats, double saturatedFat, double polyunsaturatedFat,
                        double monounsaturatedFat, double sodium, double cholesterol, String glycemicIndex,
                        String image, String type, String quantities) {
        // Each key must match a column named in onCreate; SQLiteDatabase.insert returns -1 on
        // error instead of throwing, so a misspelt key loses the row quietly.
        ContentValues values = new ContentValues();
        values.put("food_name", foodName);
        values.put("calories", calories);
        values.put("carbohydrates", carbohydrates);
        values.put("dietary_fibre", dietaryFibre);
        values.put("sugar", sugar);
        values.put("protein", protein);
        values.put("fats", fats);
        values.put("saturated_fat", saturatedFat);
        values.put("polyunsaturated_fat", polyunsaturatedFat);
        values.put("monounsaturated_fat", monounsaturatedFat);
        values.put("sodium", sodium);
        values.put("cholesterol", cholesterol);
        values.put("glycemic_index", glycemicIndex);
        values.put("image", image);
        values.put("type", type);
        values.put("quantities", quantities);
        getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public Cursor getData(String sql) {
        // The caller owns the returned cursor and must close it; the string reaches SQLite as
        // written, with no bound arguments.
        return getWritableDatabase().rawQuery(sql, null);
    }

    /**
     * Seeds common foods. Each row lists, per 100 g (or 100 ml): calories, carbohydrates, fibre,
     * sugar, protein, fats, saturated, polyunsaturated and monounsaturated fat (g), sodium and
     * cholesterol (mg); they are stored per gram.
     */
    public void addRows1(Context context) {
        // Each entry holds 16 values in table order: the name at 0 and the eleven numbers at 1 to
        // 11. Then come the glycemic index text ("None" when unknown), the image name, the type
        // and the serving text at 12 to 15.
        Object[][] foods = {
                {"Manzana", 52, 13.8, 2.4, 10.4, 0.3, 0.2, 0.03, 0.05, 0.01, 1, 0, "36", "fruta", "Comida", "1 mediana (182 g)"},
                {"Plátano", 89, 22.8, 2.6, 12.2, 1.1, 0.3, 0.1, 0.07, 0.03, 1, 0, "51", "fruta", "Comida", "1 mediano (118 g)"},
                {"Naranja", 47, 11.8, 2.4, 9.4, 0.9, 0.1, 0.02, 0.03, 0.02, 0, 0, "43", "fruta", "Comida", "1 mediana (131 g)"},
                {"Fresas", 32, 7.7, 2.0, 4.9, 0.7, 0.3, 0.02, 0.16, 0.04, 1, 0, "40", "fruta", "Comida", "1 taza (152 g)"},
                {"Tomate", 18, 3.9, 1.2, 2.6, 0.9, 0.2, 0.03, 0.08, 0.03, 5, 0, "15", "verdura", "Comida", "1 mediano (123 g)"},
                {"Zanahoria", 41, 9.6, 2.8, 4.7, 0.9, 0.2, 0.04, 0.12, 0.01, 69, 0, "39", "verdura", "Comida", "None"},
                {"Lechuga", 15, 2.9, 1.3, 0.8, 1.4, 0.2, 0.02, 0.08, 0.01, 28, 0, "None", "verdura", "Comida", "None"},
                {"Patata cocida", 87, 20.1, 1.8, 0.9, 1.9, 0.1, 0.03, 0.04, 0.0, 4, 0, "78", "verdura", "Comida", "None"},
                {"Arroz blanco cocido", 130, 28.2, 0.4, 0.1, 2.7, 0.3, 0.08, 0.08, 0.09, 1, 0, "73", "cereal", "Comida", "1 taza (158 g)"},
                {"Pan blanco", 265, 49.0, 2.7, 5.0, 9.0, 3.2, 0.7, 1.3, 0.6, 491, 0, "75", "cereal", "Comida", "1 rebanada (25 g)"},
                {"Pasta cocida", 158, 30.9, 1.8, 0.6, 5.8, 0.9, 0.2, 0.3, 0.1, 1, 0, "50", "cereal", "Comida", "None"},
                {"Avena", 389, 66.3, 10.6, 0.0, 16.9, 6.9, 1.2, 2.5, 2.2, 2, 0, "55", "cereal", "Comida", "1/2 taza (40 g)"},
                {"Huevo cocido", 155, 1.1, 0.0, 1.1, 12.6, 10.6, 3.3, 1.4, 4.1, 124, 373, "None", "carne", "Comida", "1 grande (50 g)"},
                {"Pechuga de pollo", 165, 0.0, 0.0, 0.0, 31.0, 3.6, 1.0, 0.8, 1.2, 74, 85, "None", "carne", "Comida", "None"},
                {"Ternera", 250, 0.0, 0.0, 0.0, 26.0, 15.0, 6.0, 0.5, 6.6, 72, 90, "None", "carne", "Comida", "None"},
                {"Salmón", 208, 0.0, 0.0, 0.0, 20.0, 13.0, 3.1, 3.9, 3.8, 59, 55, "None", "pescado", "Comida", "None"},
                {"Atún en lata", 116, 0.0, 0.0, 0.0, 25.5, 0.8, 0.2, 0.3, 0.2, 247, 30, "None", "pescado", "Comida", "1 lata (80 g)"},
                {"Queso", 402, 1.3, 0.0, 0.5, 25.0, 33.0, 21.0, 0.9, 9.4, 621, 105, "None", "lacteo", "Comida", "1 loncha (28 g)"},
                {"Yogur natural", 61, 4.7, 0.0, 4.7, 3.5, 3.3, 2.1, 0.1, 0.9, 46, 13, "36", "lacteo", "Comida", "1 envase (125 g)"},
                {"Almendras", 579, 21.6, 12.5, 4.4, 21.2, 49.9, 3.8, 12.3, 31.6, 1, 0, "None", "fruta", "Comida", "1 puñado (28 g)"},
                {"Leche entera", 61, 4.8, 0.0, 5.1, 3.2, 3.3, 1.9, 0.2, 0.8, 43, 10, "31", "lacteo", "Liquid", "1 vaso (250 ml)"},
                {"Zumo de naranja", 45, 10.4, 0.2, 8.4, 0.7, 0.2, 0.02, 0.04, 0.04, 1, 0, "50", "bebida", "Liquid", "1 vaso (250 ml)"},
                {"Café solo", 1, 0.0, 0.0, 0.0, 0.1, 0.0, 0.0, 0.0, 0.0, 2, 0, "None", "bebida", "Liquid", "1 taza (240 ml)"},
                {"Aceite de oliva", 884, 0.0, 0.0, 0.0, 0.0, 100.0, 13.8, 10.5, 73.0, 2, 0, "None", "bebida", "Liquid", "1 cucharada (14 ml)"},
        };
        // SQLiteOpenHelper returns its cached database, so the inserts made inside addData join
        // this transaction.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object[] f : foods) {
                double[] per100 = new double[11];
                for (int i = 0; i < 11; i++) {
                    // Whole literals such as 52 are boxed as Integer and the rest as Double;
                    // reading through Number handles both, where a direct Double cast would throw
                    // on the integers.
                    per100[i] = ((Number) f[i + 1]).doubleValue();
                }
                // Dividing by 100 gives per-gram values: Manzana's 52 kcal becomes 0.52, so 150.5
                // g later comes to 78.26 kcal.
                addData((String) f[0], per100[0] / 100, per100[1] / 100, per100[2] / 100, per100[3] / 100,
                        per100[4] / 100, per100[5] / 100, per100[6] / 100, per100[7] / 100, per100[8] / 100,
                        per100[9] / 100, per100[10] / 100, (String) f[12], (String) f[13], (String) f[14],
                        (String) f[15]);
            }
            // Without this mark endTransaction rolls back and none of the 24 rows stays.
            db.setTransactionSuccessful();
        } finally {
            // In finally so a failing cast still ends the transaction, which then discards the
            // rows already inserted.
            db.endTransaction();
        }
    }
}
