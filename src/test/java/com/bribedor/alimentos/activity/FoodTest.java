/*
 * Drives the real screens under Robolectric, with taps and typed text going to the home, the
 * AddMealFragment search, AddFoodActivity and AddCustomFoodFragment. Checks read the shared
 * DaysFoodLab, the food table, toasts or rendered rows. Robolectric records started activities
 * without launching them, so each hand-over builds the next activity from the intent nextStarted
 * returns. Expected figures are the seeded per-100 values, divided by 100 and multiplied by the
 * typed amount.
 */
package com.bribedor.alimentos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.db.DatabaseHelper;
import com.bribedor.alimentos.fragment.AddCustomFoodFragment;
import com.bribedor.alimentos.fragment.AddMealFragment;
import com.bribedor.alimentos.model.DaysFoodLab;
import com.bribedor.alimentos.model.FoodModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Find, log, edit and delete a food, and add a custom one. */
@RunWith(RobolectricTestRunner.class)
public class FoodTest extends TestSupport {

    /** Opens a meal's search from its head, types the query and returns the search screen. */
    private AddMealFragment search(MainActivity main, int mealHead, String query) {
        // The meal head clicked decides which meal the food is logged under.
        click(home(main), mealHead);
        AddMealFragment search = (AddMealFragment) shown(main);
        // The search box has the id currentWeightEditText; typing into it filters the list.
        type(search.requireView(), R.id.currentWeightEditText, query);
        return search;
    }

    private FoodModel result(AddMealFragment search, int position) {
        return (FoodModel) list(search, R.id.listView).getAdapter().getItem(position);
    }

    /** Opens the first search result for query under a meal. */
    private AddFoodActivity openFood(MainActivity main, int mealHead, String query) {
        // Only the position matters to the click; the view is null and the id 0.
        list(search(main, mealHead, query), R.id.listView).performItemClick(null, 0, 0);
        return Robolectric.buildActivity(AddFoodActivity.class, nextStarted(main)).setup().get();
    }

    /** Logs grams of the first search result for query under a meal; returns the home it goes back to. */
    private MainActivity logFood(MainActivity main, int mealHead, String query, String grams) {
        AddFoodActivity add = openFood(main, mealHead, query);
        type(add.getWindow().getDecorView(), R.id.quantityEditText, grams);
        add.findViewById(R.id.rv_addfood).performClick();
        // Saving starts MainActivity again; building it from that intent gives the home the next
        // log starts from.
        return Robolectric.buildActivity(MainActivity.class, nextStarted(add)).setup().get();
    }

    @Test
    public void findFood_showsEmptyRecentsThenSearchesByPartOfName_andOpensIt() {
        MainActivity main = startHome();
        click(home(main), R.id.breakfastHeadLayout);
        AddMealFragment search = (AddMealFragment) shown(main);
        // Nothing has been logged yet, so there are no recent foods and the empty message shows.
        assertEquals(View.VISIBLE, search.requireView().findViewById(R.id.emptyMessageTextView).getVisibility());

        // "anza" appears inside "Manzana" and in no other seeded name, so the single result also
        // shows the match is by substring, not prefix.
        type(search.requireView(), R.id.currentWeightEditText, "anza");
        assertEquals(1, list(search, R.id.listView).getAdapter().getCount());
        assertEquals("Manzana", result(search, 0).getFoodName());

        list(search, R.id.listView).performItemClick(null, 0, 0);
        Intent started = nextStarted(main);
        assertEquals(AddFoodActivity.class.getName(), started.getComponent().getClassName());
        // The chosen food travels as Gson JSON in the "myjson" extra.
        assertEquals("Manzana", new Gson().fromJson(started.getStringExtra("myjson"), FoodModel.class).getFoodName());
    }

    @Test
    @Config(qualifiers = "es-rES")
    public void logFood_addsToTheMealAndDayTotals_andShowsTheRow() {
        MainActivity main = startHome();
        AddFoodActivity add = openFood(main, R.id.lunchHeadLayout, "Manzana");
        add.findViewById(R.id.rv_addfood).performClick();
        assertEquals("No se proporciona cantidad. Intentar otra vez.", ShadowToast.getTextOfLatestToast());
        assertTrue(today().getUserFoods().isEmpty());

        add.findViewById(R.id.ouncesRadioButton).performClick();
        // A lone "." yields 0 calories in ounces mode instead of failing.
        type(add.getWindow().getDecorView(), R.id.quantityOuncesEditText, ".");
        assertEquals("0", text(add.getWindow().getDecorView(), R.id.topCaloriesTextView));
        add.findViewById(R.id.gramsRadioButton).performClick();
        type(add.getWindow().getDecorView(), R.id.quantityEditText, "150,5");
        // "150,5" counts as 150.5 g: 0.52 × 150.5 = 78.26, shown as 78.
        assertEquals("78", text(add.getWindow().getDecorView(), R.id.topCaloriesTextView));
        add.findViewById(R.id.rv_addfood).performClick();

        Intent back = nextStarted(add);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        FoodModel logged = today().getUserFoods().get(0);
        assertEquals("Almuerza", logged.getWhichMeal());
        assertEquals("150.5g", logged.getQuantity());
        assertEquals(78, logged.getCaloriesInt());
        assertEquals(78, today().getTotalCalories(), 0.001);
        // 13.8 g per 100 g is 0.138 per gram; times 150.5 g that gives 20.769 g.
        assertEquals(0.138 * 150.5, today().getTotalCarbohydrates(), 0.001);
        assertEquals("Manzana", DaysFoodLab.get(context).getRecentlyAddedFoods().get(0).getFoodName());

        // Building the home from the returned intent shows the lab's data in the lunch list and
        // totals.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        ListView lunch = list(home(again), R.id.lunchListView);
        assertEquals(1, lunch.getAdapter().getCount());
        View row = lunch.getAdapter().getView(0, null, lunch);
        assertEquals("Manzana (" + logged.getQuantity() + ")", text(row, R.id.foodAndQuantityTextView));
        assertEquals("78", text(home(again).requireView(), R.id.lunchTotalTextView));
        assertEquals("78 cals", text(home(again).requireView(), R.id.totalCaloriesTextView));
    }

    @Test
    public void recentFoods_haveNoRepeats_newestFirst_andAtMost25() {
        MainActivity main = startHome();
        // Manzana, then Queso, then Manzana again: the repeat is neither added nor moved, so Queso
        // stays ahead of Manzana.
        main = logFood(main, R.id.snackHeadLayout, "Manzana", "100");
        main = logFood(main, R.id.snackHeadLayout, "Queso", "30");
        main = logFood(main, R.id.snackHeadLayout, "Manzana", "50");
        List<FoodModel> recent = DaysFoodLab.get(context).getRecentlyAddedFoods();
        assertEquals(2, recent.size());
        assertEquals("Queso", recent.get(0).getFoodName());

        // Pads the live list with 30 copies of its last item and cuts it back to 25, so it is full
        // before the next log.
        for (int i = 0; i < 30; i++) {
            recent.add(recent.get(recent.size() - 1));
        }
        recent.subList(25, recent.size()).clear();
        main = logFood(main, R.id.snackHeadLayout, "Avena", "40");
        // Avena goes in first while the size stays 25, so one entry is dropped to make room.
        assertEquals(25, recent.size());
        assertEquals("Avena", recent.get(0).getFoodName());

        // An empty query lists the recent foods, newest at the top.
        AddMealFragment search = search(main, R.id.snackHeadLayout, "");
        assertEquals("Avena", result(search, 0).getFoodName());
    }

    @Test
    public void editFood_prefillsTheQuantity_andReplacesItsFiguresInTheDayTotals() {
        MainActivity main = startHome();
        main = logFood(main, R.id.dinnerHeadLayout, "Queso", "100");
        MainActivity again = logFood(main, R.id.dinnerHeadLayout, "Pan blanco", "50");
        list(home(again), R.id.dinnerListView).performItemClick(null, 0, 0);
        ActivityController<AddFoodActivity> editing = Robolectric.buildActivity(AddFoodActivity.class, nextStarted(again)).setup();
        AddFoodActivity edit = editing.get();
        // The form opens on the first dinner entry, Queso, with its logged 100 g.
        assertEquals("100", text(edit.getWindow().getDecorView(), R.id.quantityEditText));
        // Runs the screen through pause, stop, restart and resume, so the save below happens after
        // a restart.
        editing.pause().stop().restart().resume();

        type(edit.getWindow().getDecorView(), R.id.quantityEditText, "50");
        edit.findViewById(R.id.rv_addfood).performClick();
        assertEquals(2, today().getUserFoods().size());
        FoodModel cheese = today().getUserFoods().get(0);
        // Queso at 402 kcal per 100 g over 50 g gives 201.
        int cheeseCalories = (int) (402 / 100.0 * 50);
        assertEquals(cheeseCalories, cheese.getCaloriesInt());
        assertEquals("50g", cheese.getQuantity());
        // Pan blanco gives 265 × 0.5 = 132.5, counted as 132, so 333 in all; Queso's first 402 is
        // replaced in the total, not added to.
        assertEquals(cheeseCalories + 132, today().getTotalCalories(), 0.001);
        // 0.25 × 50 + 0.09 × 50 = 12.5 + 4.5 = 17 g of protein.
        assertEquals(0.25 * 50 + 0.09 * 50, today().getTotalProtein(), 0.001);
    }

    @Test
    public void deleteFood_afterYes_removesItAndLowersTheDayTotals() {
        MainActivity main = startHome();
        main = logFood(main, R.id.breakfastHeadLayout, "Avena", "40");
        MainActivity again = logFood(main, R.id.breakfastHeadLayout, "Leche entera", "250");
        ListView breakfast = list(home(again), R.id.breakfastListView);
        assertEquals("Leche entera (250ml)", text(breakfast.getAdapter().getView(1, null, breakfast), R.id.foodAndQuantityTextView));

        // Position 0 is Avena, the first breakfast entry; the yes button confirms deleting it.
        breakfast.getOnItemLongClickListener().onItemLongClick(breakfast, null, 0, 0);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, today().getUserFoods().size());
        // What remains is 250 ml of milk: 0.61 × 250 = 152.5, counted as 152, with carbohydrates
        // 0.048 × 250 = 12.
        assertEquals(152, today().getTotalCalories(), 0.001);
        assertEquals(0.048 * 250, today().getTotalCarbohydrates(), 0.001);
        assertEquals(1, list(home(again), R.id.breakfastListView).getAdapter().getCount());
        assertEquals("152", text(home(again).requireView(), R.id.breakfastTotalTextView));
    }

    @Test
    public void customFood_savedFromTheArcMenuDialog_isFoundAndLogsInMillilitres() {
        MainActivity main = startHome();
        // The arc menu item at index 1 opens the custom-food dialog, whose add button brings up
        // the form.
        arcMenu(main, 1);
        latestDialog().findViewById(R.id.btn_add_custom).performClick();
        AddCustomFoodFragment custom = (AddCustomFoodFragment) shown(main);
        click(custom, R.id.rv_addfood);
        assertEquals("Los valores son obligatorios para Nombre del alimento, Calorías, Carbohidratos, Proteínas y Grasas.", ShadowToast.getTextOfLatestToast());

        View form = custom.requireView();
        type(form, R.id.customCalories, "60");
        type(form, R.id.customCarbs, "12");
        type(form, R.id.customProtein, "2");
        type(form, R.id.customFats, "1");
        // There is still no name, so nothing is saved. The next try has a name but an empty
        // protein field and is refused too, and no screen was started.
        click(custom, R.id.rv_addfood);
        type(form, R.id.customFoodName, "Batido verde");
        type(form, R.id.customProtein, "");
        click(custom, R.id.rv_addfood);
        assertEquals("Los valores son obligatorios para Nombre del alimento, Calorías, Carbohidratos, Proteínas y Grasas.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));

        type(form, R.id.customProtein, "2");
        // Choosing liquid stores the type Liquid, so the food is later logged in millilitres.
        click(custom, R.id.lilLiquid);
        // The add_custom menu item saves the form too and reports the item as handled.
        assertTrue(custom.onOptionsItemSelected(new RoboMenuItem(R.id.add_custom)));
        assertEquals("¡Comida añadida a la base de datos!", ShadowToast.getTextOfLatestToast());

        MainActivity again = Robolectric.buildActivity(MainActivity.class, nextStarted(main)).setup().get();
        logFood(again, R.id.snackHeadLayout, "verde", "300");
        FoodModel logged = today().getUserFoods().get(0);
        assertEquals("Batido verde", logged.getFoodName());
        assertEquals("300ml", logged.getQuantity());
        // 60 kcal per 100 ml is 0.6 per ml; times 300 ml that gives 180.
        assertEquals(180, logged.getCaloriesInt());
    }

    @Test
    public void customFood_aBlankOptionalFieldZeroesItAndTheFieldsAfterIt() {
        MainActivity main = startHome();
        main.loadFragment(new AddCustomFoodFragment());
        AddCustomFoodFragment custom = (AddCustomFoodFragment) shown(main);
        View form = custom.requireView();
        type(form, R.id.customFoodName, "Galleta");
        type(form, R.id.customCalories, "450");
        type(form, R.id.customCarbs, "60");
        type(form, R.id.customProtein, "6");
        // Fats "." counts as 0. Polyunsaturated is left blank, and the stored row has
        // monounsaturated and sodium at 0 as well, though sodium was given 300.
        type(form, R.id.customFats, ".");
        type(form, R.id.customFibre, "3");
        type(form, R.id.customSugar, "25");
        type(form, R.id.customSat, "9");
        type(form, R.id.customSodium, "300");
        click(custom, R.id.rv_addfood);

        // Read by position: 2 calories, 4 fibre, 5 sugar, 6 protein, 7 fats, 8 saturated, 10
        // monounsaturated, 11 sodium, 14 image and 15 type.
        Cursor row = new DatabaseHelper(context).getData("SELECT * FROM food_table WHERE food_name = 'Galleta'");
        assertTrue(row.moveToNext());
        // 450 per 100 g is stored as 4.5 per gram; likewise fibre 3 becomes 0.03 and sugar 25
        // becomes 0.25.
        assertEquals(4.5, row.getDouble(2), 1e-9);
        assertEquals(0.03, row.getDouble(4), 1e-9);
        assertEquals(0.25, row.getDouble(5), 1e-9);
        assertEquals(0.06, row.getDouble(6), 1e-9);
        assertEquals(0.0, row.getDouble(7), 0);
        assertEquals(0.09, row.getDouble(8), 1e-9);
        assertEquals(0.0, row.getDouble(10), 0);
        assertEquals(0.0, row.getDouble(11), 0);
        // With no liquid choice the type is Comida, and the stored image names an existing
        // drawable.
        assertEquals("Comida", row.getString(15));
        assertNotEquals(0, context.getResources().getIdentifier(row.getString(14), "drawable", context.getPackageName()));
    }
}
