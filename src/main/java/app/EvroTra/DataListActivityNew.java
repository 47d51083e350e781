/*
 * Reads every saved rifle setup from the new rifle database and shows each one as a row in a list.
 * onCreate attaches an empty adapter to the list first, then walks the cursor from getInformation
 * and adds one DataProviderNew per row to that adapter. The cursor and helper are closed before
 * onCreate returns, so the rows are only a snapshot taken when the screen is created.
 */
package app.EvroTra;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.EvroTra.Data.DataProviderNew;
import app.EvroTra.Data.ListDataAdapterNew;
import app.EvroTra.Sqlite.RifleDbHelperNew;

public class DataListActivityNew extends AppCompatActivity {

    ListView listView;
    ListDataAdapterNew listDataAdapterNew;

    RifleDbHelperNew rifleDbHelperNew;
    SQLiteDatabase sqLiteDatabase;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list_new);

        listView = findViewById(R.id.list_view);
        // The adapter is built with the application context and the row layout, and set on the
        // list before any rows exist; rows added later appear through it.
        listDataAdapterNew = new ListDataAdapterNew(getApplicationContext(), R.layout.row_layout_new);
        listView.setAdapter(listDataAdapterNew);
        String rifle_name, basic, muzzle_vel_unit, sight_height_unit, zero_distance_unit, diameter_unit, mass_unit, length_unit, twist_unit, drag_func, twist_direction;
        double muzzle_vel, BC, sight_height, zero_distance, diameter, mass, length, twist;

        rifleDbHelperNew = new RifleDbHelperNew(getApplicationContext());
        // A readable handle is enough because this screen only queries the table.
        sqLiteDatabase = rifleDbHelperNew.getReadableDatabase();
        cursor = rifleDbHelperNew.getInformation(sqLiteDatabase);
        // On an empty table moveToFirst returns false, so the loop body never runs and the list
        // stays empty.
        if (cursor.moveToFirst()) {
            do {
                // Column indexes 0 to 18 must follow the column order of getInformation's query.
                rifle_name = cursor.getString(0);
                basic = cursor.getString(1);
                muzzle_vel = cursor.getDouble(2);
                BC = cursor.getDouble(3);
                sight_height = cursor.getDouble(4);
                zero_distance = cursor.getDouble(5);
                diameter = cursor.getDouble(6);
                mass = cursor.getDouble(7);
                length = cursor.getDouble(8);
                twist = cursor.getDouble(9);
                muzzle_vel_unit = cursor.getString(10);
                sight_height_unit = cursor.getString(11);
                zero_distance_unit = cursor.getString(12);
                diameter_unit = cursor.getString(13);
                mass_unit = cursor.getString(14);
                length_unit = cursor.getString(15);
                twist_unit = cursor.getString(16);
                drag_func = cursor.getString(17);
                twist_direction = cursor.getString(18);

                // The constructor takes the eight numeric values first, then the seven unit
                // strings, then the drag function and twist direction, which is not the cursor's
                // column order.
                DataProviderNew dataProviderNew = new DataProviderNew(rifle_name, basic, muzzle_vel, BC, sight_height, zero_distance, diameter, mass, length, twist, muzzle_vel_unit, sight_height_unit, zero_distance_unit, diameter_unit, mass_unit, length_unit, twist_unit, drag_func, twist_direction);

                // Each row becomes its own adapter item, so a table with five setups gives five
                // list rows.
                listDataAdapterNew.add(dataProviderNew);
            } while (cursor.moveToNext());
        }
        // All values have been read into DataProviderNew objects by now, so the cursor and helper
        // are not needed after this point.
        cursor.close();
        rifleDbHelperNew.close();

    }
}
